// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class t_2 {
    companion object {
        @JvmStatic fun <T> f(vararg args: Any?): T = null as T
        @JvmStatic var l: Any? = null
        @JvmStatic fun d(vararg args: Any?) {}
    }
}
