// Stand-in for Play Billing internals under the package R8 gave them (Play Billing is not served): only the members this app's code calls, no logic.
package state

/** Play Billing's BillingFlowParams.Builder. */
open class DescriptorBuilder
