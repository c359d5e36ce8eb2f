// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class h0_2 {
    companion object {
        @JvmStatic var l: Any? = null
        @JvmStatic fun i(vararg args: Any?) {}
    }
}
