// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.bidmachine

open class c_2 {
    /** Whether initialization has finished. */
    @JvmField var c: Boolean = false

    /** The listeners waiting for initialization. */
    @JvmField val a: MutableList<b> = ArrayList()
}
