/*
 * Message supplier that puts the captured timeout value into the text on each invoke.
 */
package com.sylerel.medical.app.ads

class ShowCrossPromoBannerTimeoutLog(private val timeout: Long) : () -> String {override fun invoke() = "showCrossPromoBannerAdsNew timeout=$timeout"}
