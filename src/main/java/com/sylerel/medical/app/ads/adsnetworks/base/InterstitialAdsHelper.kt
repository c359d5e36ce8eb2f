/*
 * Declares an interstitial helper that reports readiness and shows with a completion callback.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity

interface InterstitialAdsHelper {
    fun show(activity: Activity, afterFullscreenShow: () -> Unit) : Boolean

    fun isReady(): Boolean
}
