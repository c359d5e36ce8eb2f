// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.models

open class AuctionResult {
    var networkParams: Map<String, Any?> = emptyMap()
    var price: Double = 0.0
    var demandSource: String? = null
}
