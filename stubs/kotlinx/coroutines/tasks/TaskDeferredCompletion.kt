// Stand-in for the play-services coroutine helper that completes a Deferred from a Task (not in the served jar): no logic.
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred

fun a(deferred: CompletableDeferred<Any?>, task: Task<Any?>) {}
