// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST")
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** No server: tasks complete at once, nothing is activated, and every value is the type's default. */
class FirebaseRemoteConfig private constructor() {
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> = Tasks.forResult(null)
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)
    fun getString(key: String): String = ""
    fun getLong(key: String): Long = 0L
    fun getBoolean(key: String): Boolean = false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        // Obfuscated SDK-internal statics.
        @JvmStatic
        fun <T> c(vararg args: Any?): T = null as T
        @JvmStatic
        fun <T> d(vararg args: Any?): T = null as T
        @JvmStatic
        fun <T> f(vararg args: Any?): T = null as T
    }
}
