// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.utils.session

open class o_2 {
    var a: SessionManager = SessionManager()

    open class SessionManager {
        val j: kotlinx.coroutines.flow.Flow<Any?> = kotlinx.coroutines.flow.MutableStateFlow(null)
        open fun e(): e? = null
    }

    companion object {
        @JvmStatic var b: o_2 = o_2()
    }
}
