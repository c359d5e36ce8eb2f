/*
 * Turns the completion of the Play review-info task into a coroutine result. onComplete logs why a
 * ReviewInfo is missing and resumes the stored continuation with the ReviewInfo or with null. A
 * failed task therefore reaches the suspended caller as null, never as an exception from the task.
 * The companion's e and p return null unconditionally.
 */
package com.appodeal.ads

import app.log.Logger2
import app.rate.RateLogMessage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Completion of the review-info request (mode 23): resumes [continuation] with the ReviewInfo, or
 * with null after logging why there is none.
 */
class q2_2(private val continuation: Any, private val mode: Int) :
    OnCompleteListener<ReviewInfo> {

    @JvmField
    var c: Any? = null

    override fun onComplete(task: Task<ReviewInfo>) {
        // Anything thrown while the task is read is caught below, so info is either the result or
        // null.
        val info = try {
            if (task.isSuccessful) {
                task.result
            } else {
                // A failed task may carry no exception; that case is logged with the fixed
                // unknown-error message.
                val e = task.exception
                if (e != null) Logger2.logError(TAG, e, RateLogMessage.throwableMessage)
                else Logger2.error(TAG, RateLogMessage.unknownErrorMessage)
                null
            }
        } catch (e: Exception) {
            // An exception thrown while the task is read counts as no ReviewInfo after it is
            // logged.
            Logger2.logError(TAG, e, RateLogMessage.requestErrorMessage)
            null
        }
        // The continuation is stored untyped, so it is cast here before the single resume per
        // completion.
        @Suppress("UNCHECKED_CAST")
        (continuation as Continuation<ReviewInfo?>).resume(info)
    }

    /** Sentry's stack-frame factory role: gives no frames. */
    fun p(frames: Array<StackTraceElement>, inApp: Boolean): List<io.sentry.protocol.SentryStackFrame>? = null

    companion object {
        private const val TAG = "RateWorker"

        /** The sessions-storage role: a stored ad session from its JSON; none is read. */
        @JvmStatic
        fun e(json: org.json.JSONObject): com.appodeal.ads.utils.session.d? = null
    }
}
