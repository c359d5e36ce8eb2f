/*
 * Callback that logs a banner network being disabled, marks it disabled through the supplied
 * function, and then moves on to the next network.
 */
package com.sylerel.medical.app.ads

import app.log.Logger2
import com.sylerel.medical.app.ads.models.AdsNetworkBanner

internal class BannerDisableAndNext(
    private val disableAdsNetwork: (AdsNetworkBanner) -> Unit,
    private val adsNetworkBanner: AdsNetworkBanner,
    private val nextAdsNetwork: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        Logger2.log("AdsManager", BannerCreateDisabledLog(adsNetworkBanner))
        disableAdsNetwork(adsNetworkBanner)
        // Disabling runs first, so the flag is already set when the next network is tried.
        nextAdsNetwork()
    }
}
