// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.storage

import kotlinx.coroutines.CoroutineScope

/** Writes one value to the storage. */
open class v_2(storage: n_2, key: String, value: Int, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
