// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.mediation.adapters

import com.applovin.sdk.AppLovinAd

open class AppLovinAdapterAdViewListener {
    companion object {
        @JvmStatic fun a(listener: AppLovinAdapterAdViewListener?, ad: AppLovinAd?) {}
    }
}
