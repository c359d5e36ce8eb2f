// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads

open class AdRequest {
    object Builder : AdRequest()
    companion object {
        @JvmField val ERROR_CODE_INTERNAL_ERROR: Int = 0
        @JvmField val ERROR_CODE_NO_FILL: Int = 0
    }
}
