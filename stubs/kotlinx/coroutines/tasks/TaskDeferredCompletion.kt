// Stand-in for the play-services coroutine helper that completes a Deferred from a Task (not in the served jar): completes it with the task's result, failure or cancellation.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred

fun a(deferred: CompletableDeferred<Any?>, task: Task<Any?>) {
    val exception = task.exception
    if (exception != null) {
        deferred.completeExceptionally(exception)
    } else if (task.isCanceled) {
        deferred.cancel()
    } else {
        deferred.complete(task.result)
    }
}
