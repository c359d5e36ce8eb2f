// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.admobmediation.customevent

import org.zaldetra.sdk.logs.analytic.AdValue

open class b {
    companion object {
        @JvmStatic fun j(value: com.google.android.gms.ads.AdValue): AdValue = AdValue()
    }
}
