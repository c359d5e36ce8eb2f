// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class e0_2 {
    var c: Any? = null
    open fun <T> d0(vararg args: Any?): T = null as T
    open fun <T> f0(vararg args: Any?): T = null as T
    open fun <T> V(vararg args: Any?): T = null as T
    open fun <T> c0(vararg args: Any?): T = null as T
}
