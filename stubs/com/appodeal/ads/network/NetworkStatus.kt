// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.network

open class NetworkStatus {
    companion object {
        @JvmStatic var networkStateFlow: kotlinx.coroutines.flow.Flow<Any?> = kotlinx.coroutines.flow.MutableStateFlow(null)
    }
}
