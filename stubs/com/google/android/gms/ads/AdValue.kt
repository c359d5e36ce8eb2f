// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads

open class AdValue {
    var valueMicros: Any? = null
    var precisionType: Any? = null
    open fun <T> toInt(vararg args: Any?): T = null as T
    var Verify: Any? = null
    var currencyCode: Any? = null
}
