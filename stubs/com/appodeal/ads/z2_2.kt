// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

open class z2_2 {
    val g: Tracker = Tracker()
    @JvmField var v: Any? = null

    open class Tracker {
        open fun w(ad: D0_2, data: L_2, extra: Any?) {}
        open fun s(ad: D0_2, data: L_2, extra: Any?) {}
    }
}
