// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry

open class G1_2 {
    var `val`: Any? = null
    open fun clear() {}
}
