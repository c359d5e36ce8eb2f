// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic: ads never fill (every load reports no fill).
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** No adapters: initialisation completes at once with none. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(object : com.google.android.gms.ads.initialization.InitializationStatus {
            override val adapterStatusMap: Map<String, com.google.android.gms.ads.initialization.AdapterStatus> = emptyMap()
        })
    }

    /**
     * The volume is ignored here, unlike the SDK, which applies it to ad audio.
     */
    @JvmStatic
    fun setAppVolume(volume: Float) {}
}
