// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.applovin

import com.appodeal.ads.AdNetworkInitializationListener
import com.applovin.sdk.AppLovinSdkConfiguration

open class ApplovinNetwork {
    companion object {
        @JvmStatic fun a(listener: AdNetworkInitializationListener?, configuration: AppLovinSdkConfiguration?) {}
    }
}
