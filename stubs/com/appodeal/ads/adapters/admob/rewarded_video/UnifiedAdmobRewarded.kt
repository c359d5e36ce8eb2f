// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.admob.rewarded_video

open class UnifiedAdmobRewarded {
    companion object {
        @JvmStatic fun g(vararg args: Any?) {}
    }
}
