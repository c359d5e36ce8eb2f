// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.unified

open class UnifiedNativeAd {
    open fun processClick(listener: Any?) {}
}
