/*
 * Supplies the fixed init log message written after the interstitial networks are filled.
 */
package com.sylerel.medical.app.ads

internal object InitInterstitialFilledLog : () -> String {
    override fun invoke(): String = "after  fillInterstitialAdsNetworks"
}
