/*
 * Shows an Appodeal rewarded video for one placement, but only when the SDK reports one loaded,
 * and links the SDK's events to the caller's reward and dismiss lambdas. Each show call registers
 * a fresh callback object before showing. A load failure is tracked and then hands control to the
 * next ad network through the constructor lambda. Show failures and clicks are only tracked.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import app.log.Logger2
import com.appodeal.ads.Appodeal
import com.appodeal.ads.RewardedVideoCallbacks
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils

internal class RewardedAdsHelperAppodeal(
    private val placementName: String,
    private val nextAdsNetwork: () -> Unit
) : RewardedAdsHelper {
    /**
     * Cleared at the start of every show and set true only after the reward lambda has run for
     * that show.
     */
    private var isRewarded = false

    companion object {
        private const val TAG = "RewardedAdsHelperAppodeal"
    }

    override fun show(
        activityContext: Activity,
        onRewarded: (RewardItem) -> Unit,
        onAdDismissed: () -> Unit
    ): Boolean {
        // The reset keeps a reward from an earlier show from counting toward this one.
        isRewarded = false
        // With nothing loaded this returns false and sets no callbacks, so the caller can try
        // another source.
        return if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            // The callbacks are registered before Appodeal.show, so the events of this show reach
            // them.
            Appodeal.setRewardedVideoCallbacks(object : RewardedVideoCallbacks {
                override fun onRewardedVideoLoaded(isPrecache: Boolean) {
                    Logger2.log(TAG) { "onRewardedVideoLoaded"  }
                }

                override fun onRewardedVideoFailedToLoad() {
                    Logger2.log(TAG) { "onRewardedVideoFailedToLoad"  }
                    TrackerUtils.ad_failed_to_load(
                        AdsConst.NETWORKS.APPODEAL,
                        AdsConst.AD_FORMAT.REWARDED, "no fil")
                    // This lambda comes from the constructor. It moves on to the next ad network.
                    nextAdsNetwork()
                }

                override fun onRewardedVideoShown() {
                    Logger2.log(TAG) { "onRewardedVideoShown"  }
                }

                override fun onRewardedVideoShowFailed() {
                    Logger2.log(TAG) { "onRewardedVideoShowFailed"  }
                    TrackerUtils.ad_show_failed(
                        AdsConst.NETWORKS.APPODEAL,
                        AdsConst.AD_FORMAT.REWARDED, "unknown")
                }

                override fun onRewardedVideoFinished(amount: Double, currency: String) {
                    Logger2.log(TAG) { "onRewardedVideoFinished amount: $amount, currency: $currency " }
                    // The amount is truncated by toInt, so a reward of 2.9 reaches the caller as
                    // 2.
                    onRewarded(
                        RewardItem(
                            amount.toInt(),
                            currency
                        )
                    )
                    isRewarded = true
                }

                override fun onRewardedVideoClosed(finished: Boolean) {
                    Logger2.log(TAG) { "onRewardedVideoClosed finished=$finished"  }
                    // This runs on every close, whether or not the video finished, so dismissal
                    // handling must not assume a reward was given.
                    onAdDismissed()
                }

                override fun onRewardedVideoExpired() {
                    Logger2.log(TAG) { "onRewardedVideoExpired"  }
                }

                override fun onRewardedVideoClicked() {
                    Logger2.log(TAG) { "onRewardedVideoClicked"  }
                    TrackerUtils.ad_click_custom(
                        AdsConst.NETWORKS.APPODEAL,
                        AdsConst.AD_FORMAT.REWARDED)

                }
            })
            // Appodeal's own show result becomes the return value of this method.
            Appodeal.show(activityContext, Appodeal.REWARDED_VIDEO, placementName)
        } else
            false
    }
}
