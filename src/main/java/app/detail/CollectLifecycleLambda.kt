/*
 * Suspend function object that, while the owner activity is at least STARTED, repeatedly runs a
 * block creating CollectSharedFlowAction for it.
 */
package app.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class CollectLifecycleLambda(val owner: BaseDetailActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, { CollectSharedFlowAction(owner) })
    }
}
