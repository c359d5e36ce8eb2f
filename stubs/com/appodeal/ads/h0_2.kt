// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

import android.os.Handler
import android.view.View
import java.lang.ref.WeakReference

open class h0_2 {
    @JvmField var b_3: WeakReference<*> = WeakReference<Any?>(null)
    @JvmField var g: WeakReference<*>? = null
    @JvmField var h: Runnable? = null
    @JvmField val k: MutableList<Any?> = ArrayList()

    companion object {
        @JvmStatic lateinit var l: Handler
        @JvmStatic fun i(view: View?, hide: Boolean, animate: Boolean) {}
    }
}
