// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

/** Ad type config: whether the debug waterfall is on, and the ad type name. */
open class o2_2 {
    @JvmField val b: Boolean = false
    @JvmField val d: String? = null
}
