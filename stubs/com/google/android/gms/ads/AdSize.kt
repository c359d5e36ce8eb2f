// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic (ads never load).
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    /**
     * Always 0 here, unlike the SDK, which converts the size's height to pixels for the screen's
     * density.
     */
    fun getHeightInPixels(context: Context): Int = 0

    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize = AdSize(width, 0)
    }
}
