// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package io.sentry

import java.util.concurrent.ThreadFactory

/** Sentry's named thread factory. */
open class w_2(kind: Int) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r)
}
