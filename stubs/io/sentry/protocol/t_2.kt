// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.protocol

open class t_2 {
    companion object {
        @JvmField var c: t_2? = null
    }
}
