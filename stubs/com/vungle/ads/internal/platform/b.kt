// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.vungle.ads.internal.platform

open class b {
    companion object {
        @JvmStatic fun b(vararg args: Any?) {}
    }
}
