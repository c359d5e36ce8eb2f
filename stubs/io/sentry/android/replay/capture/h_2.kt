// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.android.replay.capture

import java.util.concurrent.atomic.AtomicReference

open class h_2 {
    val j: AtomicReference<Any?> = AtomicReference()
}
