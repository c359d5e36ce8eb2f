// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.storage

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

/** The key-value storage. */
open class n_2 {
    lateinit var prefs: SharedPreferences

    open fun c(storage: b): SharedPreferences = prefs
    open fun g(): CoroutineContext = EmptyCoroutineContext
    open fun h(): CoroutineScope = CoroutineScope(g())
}
