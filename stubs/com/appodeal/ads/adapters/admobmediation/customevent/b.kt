// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.admobmediation.customevent

open class b {
    companion object {
        @JvmStatic fun <T> j(vararg args: Any?): T = null as T
    }
}
