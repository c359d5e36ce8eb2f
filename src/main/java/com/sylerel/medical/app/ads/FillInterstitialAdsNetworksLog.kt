/*
 * Supplies the fixed log message for filling the interstitial ad networks.
 */
package com.sylerel.medical.app.ads

internal object FillInterstitialAdsNetworksLog : () -> String {
    override fun invoke(): String = "fillInterstitialAdsNetworks"
}
