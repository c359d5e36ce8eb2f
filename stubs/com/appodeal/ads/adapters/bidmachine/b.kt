// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.bidmachine

open class b {
    open fun onInitializationFinished() {}
    open fun onInitializationFailed(error: com.appodeal.ads.networking.LoadingError?) {}
}
