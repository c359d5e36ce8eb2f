/*
 * Declares a banner helper that shows with keywords, follows the activity lifecycle through paired
 * calls, and detaches itself from a container.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity
import android.view.ViewGroup

interface AdsBannerBaseHelper {
    fun show(activity: Activity, listKeywords: String)
    fun start(activity: Activity)
    fun resume(activity: Activity)
    fun pause(activity: Activity)
    fun stop(activity: Activity)
    fun destroy(activity: Activity)

    fun removeFromParent(parentFrameAds: ViewGroup)
}
