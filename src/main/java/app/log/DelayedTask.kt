/*
 * Wraps a block in a throttle; its only state is the last run time, held by the returned lambda.
 */
package app.log

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope

/**
 * Throttles [block]: a call runs it at once, and further calls within [intervalMs] of the last
 * run are dropped. [scope] is the screen's scope the block launches its work in.
 */
fun delayedTask(intervalMs: Long, scope: CoroutineScope, block: (Int) -> Unit): (Int) -> Unit {
    var lastRun = 0L
    return { id ->
        val now = SystemClock.elapsedRealtime()
        // lastRun 0 means the block has never run. With an interval of 1000, a run at 5000 drops a
        // call at 5600 and lets one at 6000 run.
        if (lastRun == 0L || now - lastRun >= intervalMs) {
            lastRun = now
            block(id)
        }
    }
}
