// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class B1_2 {
    companion object {
        @JvmStatic var c: Boolean = false
    }
}
