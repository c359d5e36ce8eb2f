/*
 * Wraps the BillingClient with what its calls need: a readiness check, warning logs, a main-thread
 * handler and a timed submit. submit runs a Callable such as AcknowledgeCall on the app executor
 * and schedules one check on a handler. If the call has not finished by then, the check cancels it
 * and runs onTimeout.
 */
package billing.model

import android.os.Handler
import android.os.Looper
import app.log.AppExecutor
import app.log.Logger2
import com.android.billingclient.api.BillingClient
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * The billing client's inner calls: wraps [client] and runs a call on the executor, reporting a
 * timeout when it does not finish in time.
 */
class PlayBillingClient(@JvmField val client: BillingClient) {

    @JvmField
    var acknowledgeSupported: Boolean = true

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isReady(): Boolean = client.isReady

    fun logEvent(event: Any?) {
        Logger2.warn("BillingClient") { event }
    }

    fun handler(): Handler = mainHandler

    /**
     * A ready client whose call did not finish is reported as a timeout; otherwise the connection
     * counts as lost.
     */
    fun connectionResult(): ErrorInfo =
        if (client.isReady) ErrorConstants.serviceTimeout else ErrorConstants.serviceDisconnected

    /**
     * Runs [call] on the executor; [onTimeout] runs on [handler] if the call has not finished after
     * [timeoutMs].
     */
    fun submit(call: Callable<*>, timeoutMs: Long, onTimeout: Runnable, handler: Handler?): Future<*>? {
        // Wrapping the call in a FutureTask lets the delayed check read isDone and cancel the
        // call.
        val task = FutureTask(call)
        return try {
            AppExecutor.getInstance().execute(task)
            (handler ?: mainHandler).postDelayed({
                // A finished task is left alone, so onTimeout runs only for a call still pending.
                // With 5000 ms, a call done at 3000 ms never triggers it.
                if (!task.isDone) {
                    // cancel(true) also interrupts the executor thread if the call is still
                    // running.
                    task.cancel(true)
                    onTimeout.run()
                }
            }, timeoutMs)
            task
        } catch (e: Exception) {
            Logger2.error("BillingClient", e) { "submit failed" }
            null
        }
    }
}
