// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.crashlytics

open class FirebaseCrashlytics {
    companion object {
        @JvmStatic fun <T> getInstance(vararg args: Any?): T = null as T
    }
}
