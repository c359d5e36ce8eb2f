// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class Appodeal {
    companion object {
        @JvmStatic fun <T> getSegmentId(vararg args: Any?): T = null as T
        @JvmStatic fun <T> getFrameworkName(vararg args: Any?): T = null as T
        @JvmStatic fun <T> getEngineVersion(vararg args: Any?): T = null as T
        @JvmStatic fun getBannerView(context: android.content.Context): BannerView = BannerView(context)
        @JvmStatic fun setBannerCallbacks(vararg args: Any?) {}
        /**
         * Always false here; Appodeal returns whether the ad showed.
         */
        @JvmStatic fun show(activity: android.app.Activity, adType: Int, placement: String? = null): Boolean = false
        @JvmStatic fun isLoaded(adType: Int): Boolean = false
        @JvmStatic fun setInterstitialCallbacks(vararg args: Any?) {}
        @JvmStatic fun setRewardedVideoCallbacks(vararg args: Any?) {}
        /**
         * All 0 here; Appodeal's type flags differ.
         */
        @JvmField val BANNER_VIEW: Int = 0
        @JvmField val INTERSTITIAL: Int = 0
        @JvmField val REWARDED_VIDEO: Int = 0
    }
}
