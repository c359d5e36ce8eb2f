// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

import com.appodeal.ads.modules.common.internal.adtype.AdType

/** Debug network request with its ad type. */
open class v2_2 {
    @JvmField val c: Params = Params()

    open class Params {
        @JvmField val f: AdType = AdType.Banner
    }
}
