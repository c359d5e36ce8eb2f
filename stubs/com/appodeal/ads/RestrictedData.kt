// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class RestrictedData {
    var userId: String? = null
    open fun getLocation(context: android.content.Context?): DeviceLocationData = DeviceLocationData()
    var country: String? = null
    var city: String? = null
    var zip: String? = null
    open fun canSendLocation(): Boolean = false
    open fun canSendLocationType(): Boolean = false

    open class DeviceLocationData {
        var deviceLocation: android.location.Location? = null
    }
}
