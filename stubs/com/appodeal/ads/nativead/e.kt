// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.nativead

open class e {
    companion object {
        @JvmStatic var a: Int = 0
    }
}
