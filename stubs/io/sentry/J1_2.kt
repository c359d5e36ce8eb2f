// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class J1_2 {
    /** The stored profiles and traces decisions. */
    @JvmField var f: TracesSamplingDecision? = null
    @JvmField var o: TracesSamplingDecision? = null
}
