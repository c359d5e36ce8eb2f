// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.media3.exoplayer

open class B_2 {
    companion object {
        @JvmStatic fun <T> d(vararg args: Any?): T = null as T
        @JvmStatic fun <T> h(vararg args: Any?): T = null as T
        @JvmStatic fun <T> e(vararg args: Any?): T = null as T
    }
}
