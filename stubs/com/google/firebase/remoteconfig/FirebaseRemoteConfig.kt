// Stand-in for Firebase Remote Config (not served): a small working replacement. It fetches the
// values as one JSON object from the URL that the system property "remote.config.url" names (the
// local server in stubs/localserver in runs and tests) and answers from what it activated, else
// from the defaults.
@file:Suppress("UNCHECKED_CAST")
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class FirebaseRemoteConfig private constructor() {
    @Volatile private var defaults: Map<String, Any> = emptyMap()
    @Volatile private var active: Map<String, Any?> = emptyMap()
    @Volatile private var timeoutSeconds = 60L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        timeoutSeconds = settings.fetchTimeoutInSeconds
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults = HashMap(defaults)
        return Tasks.forResult(null)
    }

    /** True when the fetched values differ from the active ones; a failed fetch fails the task. */
    fun fetchAndActivate(): Task<Boolean> {
        val url = System.getProperty(URL_PROPERTY) ?: return Tasks.forResult(false)
        val source = TaskCompletionSource<Boolean>()
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = (timeoutSeconds * 1000).toInt()
                connection.readTimeout = (timeoutSeconds * 1000).toInt()
                if (connection.responseCode != 200) throw java.io.IOException("fetch: HTTP ${connection.responseCode}")
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                val fetched = json.keys().asSequence().associateWith { json.get(it) }
                val changed = fetched != active
                active = fetched
                source.setResult(changed)
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }

    private fun value(key: String): Any? = active[key] ?: defaults[key]

    fun getString(key: String): String = value(key)?.toString() ?: ""

    /**
     * An active value that is not a number gives 0 here, where Firebase falls back to the default
     * value.
     */
    fun getLong(key: String): Long = when (val v = value(key)) {
        is Number -> v.toLong()
        else -> v?.toString()?.toLongOrNull() ?: 0L
    }

    /**
     * Only a Boolean or the text "true" counts as true; Firebase also accepts "1", "yes", "on" and
     * similar, and falls back to the default for other text.
     */
    fun getBoolean(key: String): Boolean = when (val v = value(key)) {
        is Boolean -> v
        else -> v?.toString() == "true"
    }

    companion object {
        /** The setting that names the config's URL. */
        const val URL_PROPERTY = "remote.config.url"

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
