// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class RestrictedData {
    var userId: Any? = null
    open fun <T> getLocation(vararg args: Any?): T = null as T
    var country: Any? = null
    var city: Any? = null
    var zip: Any? = null
    open fun canSendLocation(): Boolean = false
    open fun canSendLocationType(): Boolean = false
}
