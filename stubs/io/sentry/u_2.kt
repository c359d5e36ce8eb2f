// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class u_2 {
    var a: Any? = null
    open fun <T> b(vararg args: Any?): T = null as T
    open fun c(vararg args: Any?) {}
}
