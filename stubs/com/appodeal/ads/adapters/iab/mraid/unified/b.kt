// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.iab.mraid.unified

import android.content.Context
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams

open class b {
    open fun j(context: Context, params: UnifiedBannerParams, request: a_2, callback: UnifiedBannerCallback) {}
}
