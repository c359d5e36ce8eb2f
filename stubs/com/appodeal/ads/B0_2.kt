// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

open class B0_2 {
    val id: String = ""

    companion object {
        @JvmStatic var f: B0_2 = B0_2()
        @JvmStatic fun <T> c(vararg args: Any?): T = null as T
    }
}
