// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.replay.util

open class a_2(task: Runnable, options: io.sentry.p1_2, taskName: String) : Runnable {
    override fun run() {}
}
