// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.applovin.impl.adview

open class a_2 {
    companion object {
        @JvmStatic fun o(vararg args: Any?) {}
        @JvmStatic fun a(vararg args: Any?) {}
        @JvmStatic fun u(vararg args: Any?) {}
        @JvmStatic fun n(vararg args: Any?) {}
    }
}
