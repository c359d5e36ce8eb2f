// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task

open class ConfigRealtimeHttpClient {
    companion object {
        @JvmStatic fun a(client: ConfigRealtimeHttpClient?, first: Task<*>?, second: Task<*>?): Any? = null
    }
}
