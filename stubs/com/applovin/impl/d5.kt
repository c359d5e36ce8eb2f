// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl

import android.app.Activity

open class d5 {
    companion object {
        @JvmStatic fun c(owner: d5?, adView: com.applovin.impl.adview.a_2?, activity: Activity?, text: String?) {}
    }
}
