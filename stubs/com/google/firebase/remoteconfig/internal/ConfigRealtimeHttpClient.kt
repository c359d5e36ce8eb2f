// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.remoteconfig.internal

open class ConfigRealtimeHttpClient {
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
