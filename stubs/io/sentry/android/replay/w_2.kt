// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.android.replay

open class w_2 {
    companion object {
        @JvmField val a: Lazy<Any?> = lazyOf(null)
        @JvmField val b: Lazy<Any?> = lazyOf(null)
    }
}
