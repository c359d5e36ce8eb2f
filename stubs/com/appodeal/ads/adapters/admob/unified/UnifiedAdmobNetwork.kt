// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.admob.unified

import com.appodeal.ads.networking.LoadingError
import com.google.android.gms.ads.AdError

open class UnifiedAdmobNetwork {
    companion object {
        @JvmStatic fun mapError(error: AdError): LoadingError = LoadingError.InternalError
    }
}
