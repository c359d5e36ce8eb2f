// Stand-in for Play Billing internals under the package R8 gave them (Play Billing is not served): only the members this app's code calls, no logic.
package shared

/** Play Billing's SubscriptionUpdateParams. */
open class UpdateParams(@JvmField val mode: Int) {
    @JvmField var oldToken: String? = null
    @JvmField var prorationMode: Int = 0
    @JvmField var externalTransactionId: String? = null
}
