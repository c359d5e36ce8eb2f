// Stand-in for Play Billing (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.android.billingclient.api

open class SkuDetails {
    var b: Any? = null
    open fun <T> a(vararg args: Any?): T = null as T
}
