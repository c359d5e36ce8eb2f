/*
 * Records the throwable with Crashlytics; if that throws, including a null throwable failing the
 * !!, logs both locally instead.
 */
package app.remoteconfig

import app.log.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ExceptionReporter(private val t: Throwable?) {

    fun report() {
        try {
            FirebaseCrashlytics.getInstance().recordException(t!!)
        } catch (e: Throwable) {
            t?.let { Logger2.logError(it) }
            Logger2.logError(e)
        }
    }
}
