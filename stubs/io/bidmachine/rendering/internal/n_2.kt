// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.rendering.internal

open class n_2 {
    open fun e() {}
}
