// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.storage

interface KeyValueStorage {
    fun <T> get(key: String): Triple<T?, Long, Long> = Triple(null, 0L, 0L)
    fun remove(key: String) {}
    fun put(key: String, value: String, ttlSeconds: Int, currentTime: Long) {}
}
