// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.internal.debugmeta

open class c_2 {
    open fun q(name: String): c_2 = this
    open fun w(logger: io.sentry.ILogger, value: Any?): c_2 = this
    open fun z(value: Any?): c_2 = this
}
