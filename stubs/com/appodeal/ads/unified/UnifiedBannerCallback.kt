// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.unified

open class UnifiedBannerCallback {
    open fun onAdLoadFailed(error: com.appodeal.ads.networking.LoadingError?) {}
    open fun printError(vararg args: Any?) {}
    var adView: Any? = null
    open fun onAdLoaded(vararg args: Any?) {}
    open fun onAdClicked(vararg args: Any?) {}
}
