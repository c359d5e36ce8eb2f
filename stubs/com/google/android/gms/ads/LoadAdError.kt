// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads

open class LoadAdError {
    var callback: Any? = null
    var message: Any? = null
    var code: Any? = null
}
