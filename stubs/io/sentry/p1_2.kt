// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class p1_2 {
    open fun <T> getGestureTargetLocators(vararg args: Any?): T = null as T
    var experimental: Experimental = Experimental()
    open fun <T> opt(vararg args: Any?): T = null as T
    var shutdownTimeoutMillis: Long = 0L
    var logger: Logger = Logger()

    open class Experimental {
        var a: ReplayOptions = ReplayOptions()
    }

    open class ReplayOptions {
        var c: Boolean = false
        var d: Boolean = false
        var e: Set<String> = emptySet()
    }

    open class Logger {
        open fun e(level: Any?, message: String?, throwable: Throwable?) {}
        open fun g(level: Any?, message: String?, vararg args: Any?) {}
    }
}
