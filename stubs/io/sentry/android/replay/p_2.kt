// Stand-in for Sentry session replay (not in the served sentry 7.3.0): only the members this app's code calls, no logic.
package io.sentry.android.replay

import io.sentry.SentryOptions
import java.util.concurrent.atomic.AtomicBoolean

open class p_2(@JvmField val c: SentryOptions) {
    @JvmField val n = AtomicBoolean()
    @JvmField val d = Executor()

    open class Executor {
        @JvmField var c: Any? = null
    }
}
