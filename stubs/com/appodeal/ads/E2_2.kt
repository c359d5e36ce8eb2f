// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads

import com.appodeal.ads.networking.LoadingError

/** Ad object loader: the network adapter, the load params, the failure callback. */
open class E2_2 {
    @JvmField val b: Any? = null
    @JvmField val c: Adapter = Adapter()

    open fun a(error: LoadingError?) {}

    open class Adapter {
        open fun b(context: Any?, params: Any?, callback: Any?) {}
    }
}
