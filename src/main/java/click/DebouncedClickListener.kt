/*
 * Drops clicks that come too soon after the last click it passed, measured on the monotonic
 * elapsed-realtime clock, so changing the wall clock does not affect it.
 */
package click

import android.os.SystemClock
import android.view.View

/** Passes a click on only when at least [intervalMillis] have passed since the last one it passed. */
class DebouncedClickListener(private val intervalMillis: Int, private val onSafeClick: (View) -> Unit) :
    View.OnClickListener {

    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        // A dropped click does not move lastClickTime: with 500 ms, clicks at 1000, 1300 and 1600
        // pass, are dropped and pass.
        if (last != null && now - last < intervalMillis) {
            return
        }
        lastClickTime = now
        onSafeClick(v)
    }
}
