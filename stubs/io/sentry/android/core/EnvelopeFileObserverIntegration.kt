// Stand-in for sentry-android (not served): only the members this app's code calls, no logic.
package io.sentry.android.core

import io.sentry.F_2
import io.sentry.p1_2

open class EnvelopeFileObserverIntegration {
    @JvmField val f: Any = Any()
    @JvmField var d: Boolean = false

    open fun f(hub: F_2?, options: p1_2?, path: String?) {}
}
