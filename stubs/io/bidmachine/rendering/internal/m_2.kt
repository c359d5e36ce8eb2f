// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.rendering.internal

open class m_2 {
    open fun <T> pause(vararg args: Any?): T = null as T
    open fun <T> l(vararg args: Any?): T = null as T
}
