/*
 * Singleton message supplier that removeCrossPromoViews logs just before it clears the container.
 */
package com.sylerel.medical.app.ads

object ShowCrossPromoRemoveViewsLog : () -> String {override fun invoke() = "showCrossPromoBannerAdsNew repeatOnLifecycle adsContainer.removeAllViews()"}
