package app.welrera

import android.os.SystemClock

/** Starts search sessions. */
object SearchHandler {
    /** When the current session began (SystemClock.elapsedRealtime), 0 before the first. */
    @Volatile
    var sessionStartedAt = 0L
        private set

    fun restartSession() {
        sessionStartedAt = SystemClock.elapsedRealtime()
    }
}
