// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

import java.lang.ref.WeakReference

open class o3_2 {
    companion object {
        @JvmStatic var i: WeakReference<*> = WeakReference<Any?>(null)
    }
}
