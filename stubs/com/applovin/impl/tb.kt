// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl

import android.content.Context
import android.view.ViewGroup
import com.applovin.adview.AppLovinFullscreenAdViewObserver

open class tb {
    companion object {
        @JvmStatic fun b(owner: tb?, context: Context?, observer: AppLovinFullscreenAdViewObserver?, container: ViewGroup?) {}
    }
}
