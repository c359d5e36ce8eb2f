// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.android.replay

import java.util.concurrent.atomic.AtomicInteger

open class ReplayIntegration {
    var j: Recorder? = null

    open class Recorder {
        var k: AtomicInteger? = null
    }
}
