// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.replay.capture

open class a_2 : c_2() {
    var a: Long = 0L
    open fun a(state: Any?, hint: io.sentry.u_2) {}
    companion object {
        @JvmStatic fun b(segment: a_2, state: Any?) {}
    }
}
