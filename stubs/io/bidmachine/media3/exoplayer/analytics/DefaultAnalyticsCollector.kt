// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.media3.exoplayer.analytics

open class DefaultAnalyticsCollector {
    companion object {
        @JvmStatic fun <T> k(vararg args: Any?): T = null as T
        @JvmStatic fun <T> v(vararg args: Any?): T = null as T
        @JvmStatic fun <T> q0(vararg args: Any?): T = null as T
        @JvmStatic fun <T> n(vararg args: Any?): T = null as T
        @JvmStatic fun <T> c(vararg args: Any?): T = null as T
        @JvmStatic fun <T> f(vararg args: Any?): T = null as T
        @JvmStatic fun <T> c0(vararg args: Any?): T = null as T
        @JvmStatic fun <T> i0(vararg args: Any?): T = null as T
        @JvmField val A: Int = 0
        @JvmField val Y: Int = 0
        @JvmField val Z: Int = 0
    }
}
