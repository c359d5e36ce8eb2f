// Stand-in for Play Billing internals under the package R8 gave them (Play Billing is not served): only the members this app's code calls, no logic.
package params

/** Play Billing's SubscriptionUpdateParams.Builder. */
open class UpdateParamsBuilder {
    @JvmField var allowEmpty: Boolean = false
}
