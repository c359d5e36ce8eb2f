// Stand-in for Firebase Crashlytics (not served): plain, it only writes what it gets to the log
// (tag "FirebaseCrashlytics"); nothing is sent.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        Log.i(TAG, "log $message")
    }

    fun recordException(throwable: Throwable) {
        Log.i(TAG, "exception $throwable")
    }

    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "key $key=$value")
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
