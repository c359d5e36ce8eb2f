// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.core

open class w_2 {
    open fun <T> checkPermission(vararg args: Any?): T = null as T
    open fun <T> getSystemService(vararg args: Any?): T = null as T
}
