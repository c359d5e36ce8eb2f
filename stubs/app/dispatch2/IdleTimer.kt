// Stand-in for a gRPC class R8 merged into the app (no served library): the channel's idle timer.
package app.dispatch2

import com.google.common.base.Stopwatch
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class IdleTimer(
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val stopwatch: Stopwatch,
    @JvmField val task: Runnable
) {
    @JvmField var enabled: Boolean = false
    @JvmField var future: ScheduledFuture<*>? = null
    @JvmField var deadlineNanos: Long = 0L
}
