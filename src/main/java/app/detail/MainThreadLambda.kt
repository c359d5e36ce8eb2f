/*
 * Switches to the main dispatcher, without redispatching if already there, to run ShowToastLambda.
 */
package app.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainThreadLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main.immediate, ShowToastLambda())
    }
}
