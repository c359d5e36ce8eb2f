// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    /** Nothing is recorded or sent. */
    fun log(message: String) {}
    fun recordException(throwable: Throwable) {}
    fun setCustomKey(key: String, value: String) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
