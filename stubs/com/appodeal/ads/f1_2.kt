// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

import com.appodeal.ads.unified.UnifiedAd

open class f1_2 {
    lateinit var f: UnifiedAd
    @JvmField var g: Any? = null
    @JvmField var h: Any? = null

    open fun i() {}
}
