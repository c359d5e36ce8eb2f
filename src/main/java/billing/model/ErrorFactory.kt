/*
 * Formats the failure line AcknowledgeCall logs: create(3, 7, info) gives "billing call 7 failed
 * (3): " followed by info.message.
 */
package billing.model

/**
 * Builds the log record of a failed billing call: why it failed ([reason]), which call ([type])
 * and the result.
 */
object ErrorFactory {
    @JvmStatic
    fun create(reason: Int, type: Int, result: ErrorInfo): String =
        "billing call $type failed ($reason): ${result.message}"
}
