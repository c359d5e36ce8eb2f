// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.nativead

open class a_2 {
    var b_3: NativeAd = NativeAd()
    var d_3: Any? = null
    var f: Any? = null
    var g: Any? = null

    open class NativeAd {
        var mediaAssets: com.appodeal.ads.MediaAssets = com.appodeal.ads.MediaAssets()
    }
}
