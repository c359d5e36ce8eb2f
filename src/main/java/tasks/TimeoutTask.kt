/*
 * A Runnable to run when a billing call's deadline passes; when it runs, that call counts as timed
 * out with the service-timeout result.
 */
package tasks

import app.dispatch.DispatchAdapter
import billing.model.ErrorConstants
import billing.model.ErrorFactory
import billing.model.PlayBillingClient

/**
 * Runs when a billing call of [client] timed out: logs it under [reason] and reports the timeout to
 * [listener]. With [silent] nothing is reported.
 */
class TimeoutTask(
    private val client: PlayBillingClient,
    private val reason: Int,
    private val listener: DispatchAdapter,
    private val silent: Boolean
) : Runnable {

    override fun run() {
        val result = ErrorConstants.serviceTimeout
        // The event is logged in every case, so a timeout is recorded even when silent keeps the
        // listener from hearing of it.
        client.logEvent(ErrorFactory.create(reason, 3, result))
        if (!silent) {
            listener.onBillingResult(result)
        }
    }
}
