/*
 * Holds a billing call's outcome as a code and a message. It is built from a BillingResult,
 * directly, or through Builder, and toString gives the same text as message.
 */
package billing.model

import com.android.billingclient.api.BillingResult

/**
 * The result of a billing call: its response code (0 is OK) and the debug message.
 */
class ErrorInfo(
    @JvmField var responseCode: Int = 0,
    @JvmField var debugMessage: String = ""
) {
    /**
     * The text is built once at construction, so a later change to the var fields does not change
     * it. For example, ErrorInfo(5, "x") gives "Response Code: 5, Debug Message: x".
     */
    @JvmField
    val message: String = "Response Code: $responseCode, Debug Message: $debugMessage"

    override fun toString(): String = message

    class Builder {
        @JvmField var responseCode: Int = 0
        @JvmField var debugMessage: String = ""

        /**
         * Copies the builder's current fields, so each build gives a new ErrorInfo.
         */
        fun build(): ErrorInfo = ErrorInfo(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        /** The same result as [result] of the billing client. */
        @JvmStatic
        fun of(result: BillingResult): ErrorInfo = ErrorInfo(result.responseCode, result.debugMessage ?: "")
    }
}
