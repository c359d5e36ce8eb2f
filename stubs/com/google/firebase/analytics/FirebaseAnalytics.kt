// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.analytics

open class FirebaseAnalytics {
    open fun <T> logEvent(vararg args: Any?): T = null as T
    object Event : FirebaseAnalytics()
    object Param : FirebaseAnalytics()
}
