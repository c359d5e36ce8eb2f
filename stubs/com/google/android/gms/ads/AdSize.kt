// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads

open class AdSize {
    open fun <T> getHeightInPixels(vararg args: Any?): T = null as T
    companion object {
        @JvmStatic fun <T> getCurrentOrientationAnchoredAdaptiveBannerAdSize(vararg args: Any?): T = null as T
    }
}
