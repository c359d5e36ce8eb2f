// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.applovin.impl.sdk

open class k_2 {
    companion object {
        @JvmStatic fun a(vararg args: Any?) {}
    }
}
