// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.rendering.internal

open class n_2 {
    open fun <T> e(vararg args: Any?): T = null as T
}
