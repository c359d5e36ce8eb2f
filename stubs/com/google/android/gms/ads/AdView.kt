// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic: ads never fill (every load reports no fill).
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/** An empty view: loadAd never fills it; the listener hears "no fill" on the main thread. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    @set:JvmName("setOnPaidEventListener0")
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo: ResponseInfo? get() = null

    fun setAdSize(adSize: AdSize) {}
    fun loadAd(adRequest: AdRequest) {
        android.os.Handler(android.os.Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }
    /**
     * Drops its listener here, unlike the SDK, which registers it; only the onPaidEventListener
     * property keeps one.
     */
    fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
    fun destroy() {}
    fun pause() {}
    fun resume() {}
}
