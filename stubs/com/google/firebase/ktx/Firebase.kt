// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.ktx

open class Firebase {
    companion object {
        @JvmStatic var crashlytics: Any? = null
        @JvmStatic var analytics: Any? = null
        @JvmStatic var inAppMessaging: Any? = null
    }
}
