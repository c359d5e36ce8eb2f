/*
 * Returns a constant message naming the interstitial show step each time it is invoked.
 */
package com.sylerel.medical.app.ads

internal data object InterstitialShowStartLog : () -> String {
    override fun invoke(): String {
        return "showInterstitialAds - interstitialAds.show"
    }
}
