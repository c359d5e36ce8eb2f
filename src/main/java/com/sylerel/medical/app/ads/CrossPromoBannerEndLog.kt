/*
 * Supplies a log message naming the banner end and the captured t, with a null t printed as null.
 */
package com.sylerel.medical.app.ads

class CrossPromoBannerEndLog(private val t: Boolean?) : () -> String {override fun invoke() = "showCrossPromoBannerAdsNew repeatOnLifecycle end banner t=$t"}
