// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl.sdk.ad

import com.applovin.impl.tl

open class AppLovinAdImpl {
    companion object {
        @JvmStatic fun b(first: String?, second: String?, value: tl?): Any? = null
    }
}
