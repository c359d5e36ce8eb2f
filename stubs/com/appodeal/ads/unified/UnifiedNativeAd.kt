// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.unified

open class UnifiedNativeAd {
    open fun <T> processClick(vararg args: Any?): T = null as T
}
