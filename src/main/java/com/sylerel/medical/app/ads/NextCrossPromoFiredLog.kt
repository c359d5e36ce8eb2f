/*
 * Singleton message supplier that NextCrossPromoCallback logs on each invoke.
 */
package com.sylerel.medical.app.ads

object NextCrossPromoFiredLog : () -> String {override fun invoke() = "showCrossPromoBannerAdsNew nextCrossPromo fired"}
