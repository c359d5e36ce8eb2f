// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads

open class AdView(vararg args: Any?) {
    var responseInfo: Any? = null
    var onPaidEventListener: Any? = null
    open fun destroy(vararg args: Any?) {}
    open fun pause(vararg args: Any?) {}
    open fun resume(vararg args: Any?) {}
}
