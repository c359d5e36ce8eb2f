/*
 * Shows an interstitial through the helper the supplier returns, passing the after-show callback
 * on to its show call. Only when show returns true are the stored fullscreen-ad count reset and
 * the after-show flag set to false.
 */
package com.sylerel.medical.app.ads

import android.app.Activity
import app.log.Logger2
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

internal suspend fun showInterstitialAdsFullscreen(
    interstitialAds: () -> InterstitialAdsHelper,
    activity: Activity,
    afterFullscreenShow: () -> Unit,
    setNeedAfterShow: (Boolean) -> Unit,
) {
    Logger2.log("AdsManager", InterstitialShowLog)

    val isFullscreenShown = interstitialAds().show(activity, afterFullscreenShow)
    if (isFullscreenShown) {
        PreferencesHelper.resetCountFullscreenAds()
        setNeedAfterShow(false)
    }
}
