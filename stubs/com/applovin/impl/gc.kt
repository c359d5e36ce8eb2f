// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd

open class gc {
    companion object {
        @JvmStatic fun R(
            listener: AppLovinAdViewEventListener?,
            ad: AppLovinAd?,
            view: AppLovinAdView?,
            code: AppLovinAdViewDisplayErrorCode?
        ) {}
    }
}
