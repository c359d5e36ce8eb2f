// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.inappmessaging.internal

open class AnalyticsEventsManager {
    open fun <T> updateContextualTriggers(vararg args: Any?): T = null as T
}
