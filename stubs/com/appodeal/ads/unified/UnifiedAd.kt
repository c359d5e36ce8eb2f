// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.unified

open class UnifiedAd {
    open fun load(context: Any?, params: Any?, unitParams: Any?, callback: Any?) {}
    open fun onHide() {}
}
