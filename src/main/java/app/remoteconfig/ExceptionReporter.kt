package app.remoteconfig

import app.log.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ExceptionReporter(private val t: Throwable?) {

    fun report() {
        try {
            FirebaseCrashlytics.getInstance().recordException(t!!)
        } catch (e: Throwable) {
            t?.let { Logger2.d(it) }
            Logger2.d(e)
        }
    }
}
