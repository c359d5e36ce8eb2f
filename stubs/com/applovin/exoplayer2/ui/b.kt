// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.applovin.exoplayer2.ui

open class b {
    companion object {
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
    }
}
