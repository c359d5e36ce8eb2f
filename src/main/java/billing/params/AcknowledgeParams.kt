/*
 * The token an AcknowledgeCall sends; null is sent as an empty string.
 */
package billing.params

/** The purchase an acknowledge call is for. */
class AcknowledgeParams {
    @JvmField
    var purchaseToken: String? = null
}
