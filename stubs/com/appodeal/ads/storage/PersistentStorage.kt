// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.storage

open class PersistentStorage {
    var get: Any? = null
    open fun remove(vararg args: Any?) {}
    open fun put(vararg args: Any?) {}
}
