// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.core

open class SentryAndroidOptions {
    /**
     * This stub always returns an empty list, while the library returns the locators that have
     * been added to the options.
     */
    open fun getGestureTargetLocators(): List<GestureTargetLocator> = emptyList()

    open class GestureTargetLocator {
        var a: Boolean = false
        var b: IntArray = IntArray(2)
    }
    var experimental: Any? = null
}
