// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

/** Native ad loader with its callbacks. */
open class p3_2 {
    @JvmField var e: Callbacks? = null

    interface Callbacks {
        fun onNativeLoaded()
    }
}
