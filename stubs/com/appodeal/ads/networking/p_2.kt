// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.networking

open class p_2(timeoutMillis: Long, source: Any?, request: Any?, url: String, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Result<Any?> = Result.success(null)
}
