/*
 * Declares a rewarded-ad helper whose show returns whether it started and reports the reward and
 * dismissal through callbacks.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity

interface RewardedAdsHelper {
    fun show(
        activityContext: Activity,
        onRewarded: (RewardItem) -> Unit,
        onAdDismissed: () -> Unit,
    ): Boolean
}
