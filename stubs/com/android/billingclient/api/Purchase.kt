// Stand-in for Play Billing (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.android.billingclient.api

open class Purchase {
    open fun <T> getOrderId(vararg args: Any?): T = null as T
    var Token: Any? = null
    open fun <T> getPurchaseToken(vararg args: Any?): T = null as T
    object PurchaseState : Purchase()
}
