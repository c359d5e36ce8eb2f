// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.utils.session

import kotlinx.coroutines.CoroutineScope

/** Stores the sessions state. */
open class v_2(repository: h_2.Repository, state: e, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
