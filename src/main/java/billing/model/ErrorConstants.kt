/*
 * Fixed pairs of response code and message for calls that cannot reach the billing service or
 * cannot finish with it. connectionResult in PlayBillingClient picks between the timeout pair and
 * the disconnected pair.
 */
package billing.model

/**
 * The fixed results the billing client reports when a call cannot be made.
 */
object ErrorConstants {
    @JvmField val serviceDisconnected = ErrorInfo(-1, "Service connection is disconnected.")
    @JvmField val serviceTimeout = ErrorInfo(-3, "Timeout communicating with service.")
    @JvmField val invalidPurchaseToken = ErrorInfo(5, "Invalid purchase token.")
    @JvmField val acknowledgeUnsupported = ErrorInfo(-2, "Client does not support acknowledge.")
    @JvmField val SETUP_FAILED = ErrorInfo(6, "Billing service setup failed.")
}
