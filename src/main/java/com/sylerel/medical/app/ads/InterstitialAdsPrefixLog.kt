/*
 * Builds a log message lazily: the helper supplier is called and its string form appended only
 * when this is invoked.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper

internal class InterstitialAdsPrefixLog(
    private val interstitialAds: () -> InterstitialAdsHelper?,
) : () -> String {
    override fun invoke(): String {
        return "showInterstitialAds - " + interstitialAds()
    }
}
