// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads.interstitial

open class InterstitialAd {
    var adUnitId: Any? = null
    var responseInfo: Any? = null
    companion object {
        @JvmStatic fun load(vararg args: Any?) {}
    }
}
