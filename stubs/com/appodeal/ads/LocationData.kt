// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

import android.location.Location

interface LocationData {
    fun getDeviceLocation(): Location?
    fun getDeviceLocationType(): Int?
    fun obtainLatitude(): Float?
    fun obtainLocation(): Location?
    fun obtainLongitude(): Float?
}
