// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl.sdk.nativeAd

open class b {
    companion object {
        @JvmStatic fun e(loader: b?, ad: AppLovinNativeAdImpl?) {}
    }
}
