// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

open class z2_2 {
    var g: Any? = null
    @JvmField var v: Any? = null
}
