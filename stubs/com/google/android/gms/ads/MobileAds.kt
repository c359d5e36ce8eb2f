// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic (ads never load).
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** The SDK is absent, so initialisation never completes: the listener is not called. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {}

    @JvmStatic
    fun setAppVolume(volume: Float) {}
}
