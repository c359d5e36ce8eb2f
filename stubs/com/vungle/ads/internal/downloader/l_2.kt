// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.vungle.ads.internal.downloader

open class l_2 {
    companion object {
        @JvmStatic fun a(vararg args: Any?) {}
    }
}
