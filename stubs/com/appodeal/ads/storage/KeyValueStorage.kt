// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.storage

interface KeyValueStorage {
    val get: Any? get() = null
    fun remove(vararg args: Any?) {}
    fun put(vararg args: Any?) {}
}
