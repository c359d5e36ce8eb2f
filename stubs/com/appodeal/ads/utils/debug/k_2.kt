// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.utils.debug

open class k_2 {
    companion object {
        @JvmStatic var b_3: kotlinx.coroutines.flow.MutableStateFlow<Boolean?> = kotlinx.coroutines.flow.MutableStateFlow(null)
    }
}
