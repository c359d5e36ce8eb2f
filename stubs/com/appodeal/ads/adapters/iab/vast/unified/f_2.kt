// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.iab.vast.unified

open class f_2 {
    open fun <T> g(vararg args: Any?): T = null as T
}
