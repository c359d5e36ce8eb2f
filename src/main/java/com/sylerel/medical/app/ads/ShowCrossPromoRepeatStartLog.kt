/*
 * Singleton supplier that returns a fixed log message for the start of the banner.
 */
package com.sylerel.medical.app.ads

object ShowCrossPromoRepeatStartLog : () -> String {override fun invoke() = "showCrossPromoBannerAdsNew repeatOnLifecycle start banner"}
