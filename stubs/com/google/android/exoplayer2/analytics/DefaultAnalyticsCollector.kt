// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.exoplayer2.analytics

open class DefaultAnalyticsCollector {
    companion object {
        @JvmStatic fun <T> e0(vararg args: Any?): T = null as T
        @JvmStatic fun <T> q0(vararg args: Any?): T = null as T
        @JvmStatic fun <T> i0(vararg args: Any?): T = null as T
        @JvmStatic fun <T> n(vararg args: Any?): T = null as T
        @JvmStatic fun <T> t(vararg args: Any?): T = null as T
        @JvmStatic fun <T> d0(vararg args: Any?): T = null as T
        @JvmField val B: Int = 0
        @JvmField val G: Int = 0
        @JvmField val N: Int = 0
        @JvmField val S: Int = 0
        @JvmField val T: Int = 0
    }
}
