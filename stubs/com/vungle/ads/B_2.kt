// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.vungle.ads

open class B_2 {
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
