// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.replay.capture

open class k_2 {
    var s: Any? = null
    val k: java.util.concurrent.atomic.AtomicInteger = java.util.concurrent.atomic.AtomicInteger()
    val g: java.util.concurrent.atomic.AtomicReference<java.util.Date?> = java.util.concurrent.atomic.AtomicReference()
}
