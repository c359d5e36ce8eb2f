/*
 * Supplies the constant log message written just before the interstitial helper's show call.
 */
package com.sylerel.medical.app.ads

internal data object InterstitialShowLog : () -> String {
    override fun invoke(): String {
        return "showInterstitialAds - interstitialAds.show"
    }
}
