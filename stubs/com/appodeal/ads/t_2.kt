// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The SDK's service locator: debug network, price parser, purchase tracking. */
open class t_2 {
    open fun a(): CoroutineScope = CoroutineScope(Dispatchers.Default)

    companion object {
        @JvmStatic fun f(): t_2 = t_2()
        @JvmStatic val l: Lazy<Any?> = lazyOf(null)
        @JvmStatic fun d(context: Context, price: Double, currency: String?) {}
    }
}
