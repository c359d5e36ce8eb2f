/*
 * Acknowledges one purchase by its token when run as a Callable, for example through
 * PlayBillingClient.submit. The billing client answers asynchronously, so every result reaches the
 * listener and only failures are logged.
 */
package billing.model

import app.dispatch.DispatchAdapter
import billing.params.AcknowledgeParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import java.util.concurrent.Callable

/**
 * The acknowledge call of [client] for [params]; its result goes to [listener]. [type] is the call
 * type that failures are logged with.
 */
class AcknowledgeCall(
    private val client: PlayBillingClient,
    private val params: AcknowledgeParams,
    private val listener: DispatchAdapter,
    private val type: Int
) : Callable<Any?> {

    override fun call(): Any? {
        // A null token is sent as an empty string, so the builder always gets a value.
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(params.purchaseToken ?: "")
            .build()
        client.client.acknowledgePurchase(acknowledgeParams) { result ->
            val info = ErrorInfo.of(result)
            // Only nonzero codes are logged, but the listener gets every result, success included.
            if (info.responseCode != 0) {
                client.logEvent(ErrorFactory.create(info.responseCode, type, info))
            }
            listener.onBillingResult(info)
        }
        // The result arrives through the callback, so the call itself returns nothing.
        return null
    }
}
