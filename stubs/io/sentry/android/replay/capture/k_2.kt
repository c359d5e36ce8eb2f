// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.replay.capture

import java.util.concurrent.atomic.AtomicReference

open class k_2 {
    var s: Any? = null
    val i: AtomicReference<Any?> = AtomicReference()
    val j: AtomicReference<Any?> = AtomicReference()
}
