// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl.sdk

import com.applovin.impl.p9

open class AppLovinAdServiceImpl {
    companion object {
        @JvmStatic fun c(service: AppLovinAdServiceImpl?, task: p9?) {}
    }
}
