package com.sylerel.medical.app.callbacks

import android.app.Activity

/**
 * Carries the splash activity and the update result of one emission to the steps that continue
 * from it.
 */
class ActivityCallback(val act: Activity, val kind: Int) {
    var value: Any? = null
}
