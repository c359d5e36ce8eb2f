// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.iab.mraid.unified

import android.content.Context

open class l_2 {
    open fun g(context: Context, params: Any, request: a_2, callback: Any) {}
}
