// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

import com.appodeal.ads.modules.common.internal.context.ContextProvider

open class w0_2 {
    companion object {
        @JvmStatic fun a(context: ContextProvider?, adObject: f2_2?, request: z2_2?, listener: AdNetworkInitializationListener?) {}
    }
}
