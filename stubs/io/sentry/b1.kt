// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class b1 {
    companion object {
        @JvmField val DEBUG: Int = 0
        @JvmField val ERROR: Int = 0
        @JvmField val WARNING: Int = 0
    }
}
