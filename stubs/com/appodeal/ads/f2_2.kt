// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

open class f2_2 {
    var r: f1_2? = null
}
