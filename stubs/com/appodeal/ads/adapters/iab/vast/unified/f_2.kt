// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.iab.vast.unified

import android.content.Context

open class f_2 {
    open fun g(context: Context, params: Any, request: d, callback: Any) {}
}
