// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class l3_2 {
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
