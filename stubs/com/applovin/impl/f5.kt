// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl

import android.content.Context

open class f5 {
    companion object {
        @JvmStatic fun c(context: Context?) {}
    }
}
