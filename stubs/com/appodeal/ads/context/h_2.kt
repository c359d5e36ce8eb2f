// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.context

import android.content.Context

open class h_2 {
    @JvmField val a: Holder = Holder()

    open class Holder {
        val b: Context? = null
        lateinit var applicationContext: Context
    }

    companion object {
        @JvmStatic val b: h_2 = h_2()
    }
}
