// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.utils.app

import android.content.Context
import android.content.pm.PackageInfo

open class c_2 {
    open fun getPackageInfo(context: Context): PackageInfo? = null

    companion object {
        @JvmStatic val g: c_2 = c_2()
    }
}
