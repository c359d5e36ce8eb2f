/*
 * Shows an Appodeal interstitial for one placement and reports the outcome through two callbacks
 * supplied by the caller. show first checks that an interstitial is loaded. Only then does it
 * install a new callback object that captures this call's continuation, and it returns what
 * Appodeal.show returns. Later load failures hand control to nextAdsNetwork. A close or a failed
 * show runs afterFullscreenShow, and failures and clicks are sent to TrackerUtils.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import app.log.Logger2
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils

/**
 * nextAdsNetwork runs only from the load-failure callback, not when show finds nothing loaded.
 */
class InterstitialAdsHelperAppodeal(
    private val placementName: String,
    private val nextAdsNetwork: () -> Unit
) : InterstitialAdsHelper {
    override fun isReady(): Boolean {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL)
    }

    override fun show(activity: Activity, afterFullscreenShow: () -> Unit): Boolean {
        return if (isReady()) {
            // The callbacks are set before Appodeal.show so that events from this show reach this
            // call's afterFullscreenShow. A later show call replaces them with its own.
            Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
                override fun onInterstitialLoaded(isPrecache: Boolean) {
                    Logger2.log(TAG) { "onInterstitialLoaded" }
                }

                override fun onInterstitialFailedToLoad() {
                    Logger2.log(TAG) { "onInterstitialFailedToLoad" }
                    TrackerUtils.ad_failed_to_load(
                        adsNetwork = AdsConst.NETWORKS.APPODEAL,
                        adFormat = AdsConst.AD_FORMAT.INTERSTITIAL,
                        reason = "no fil"
                    )
                    // On this path afterFullscreenShow is not invoked, so the next network is
                    // responsible for continuing.
                    nextAdsNetwork.invoke()
                }

                override fun onInterstitialShown() {
                    Logger2.log(TAG) { "onInterstitialShown" }

                }

                override fun onInterstitialShowFailed() {
                    Logger2.log(TAG) { "onInterstitialShowFailed" }
                    TrackerUtils.ad_show_failed(
                        adsNetwork = AdsConst.NETWORKS.APPODEAL,
                        adFormat = AdsConst.AD_FORMAT.INTERSTITIAL,
                        reason = "unknown",
                    )
                    // The caller's continuation still runs when the ad cannot be shown.
                    afterFullscreenShow.invoke()

                }

                override fun onInterstitialClicked() {
                    Logger2.log(TAG) { "onInterstitialClicked" }
                    TrackerUtils.ad_click_custom(
                        AdsConst.NETWORKS.APPODEAL,
                        AdsConst.AD_FORMAT.INTERSTITIAL
                    )

                }

                override fun onInterstitialClosed() {
                    Logger2.log(TAG) { "onInterstitialClosed" }
                    // The caller's continuation runs when the ad is closed.
                    afterFullscreenShow.invoke()
                }

                // Expiry only logs, so neither callback runs here.
                override fun onInterstitialExpired() {
                    Logger2.log(TAG) { "onInterstitialExpired" }
                }

            })
            Appodeal.show(
                activity,
                Appodeal.INTERSTITIAL,
                placementName
            )
        } else {
            // Nothing is shown and no callback will fire, so the caller must continue on a false
            // result itself.
            false
        }

    }

    companion object {
        private const val TAG = "InterstitialAdsHelperAppodeal"
    }
}
