// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.segments

open class b {
    @JvmField val a: com.appodeal.ads.storage.B_2 = com.appodeal.ads.storage.B_2()
}
