// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry

/** The obfuscated name of SentryLevel: its constants are the served SentryLevel values. */
open class b1 {
    companion object {
        @JvmField val DEBUG: SentryLevel = SentryLevel.DEBUG
        @JvmField val ERROR: SentryLevel = SentryLevel.ERROR
        @JvmField val WARNING: SentryLevel = SentryLevel.WARNING
    }
}
