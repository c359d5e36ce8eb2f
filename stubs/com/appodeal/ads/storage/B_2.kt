// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.storage

open class B_2 {
    @JvmField val a: n_2 = n_2()
}
