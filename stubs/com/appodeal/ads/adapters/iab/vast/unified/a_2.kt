// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.iab.vast.unified

open class a_2 {
    lateinit var a: Listener

    /** The ad listener the clicks go to. */
    open class Listener {
        open fun onAdClicked(ad: com.appodeal.ads.adapters.iab.utils.a_2) {}
    }
}
