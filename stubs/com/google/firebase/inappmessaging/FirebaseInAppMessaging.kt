// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {
    /** No campaigns: triggers show nothing. */
    fun triggerEvent(eventName: String) {}

    companion object {
        internal val instance = FirebaseInAppMessaging()

        /** Obfuscated SDK-internal static (trigger logging). */
        @JvmStatic
        fun b(eventName: String) {}
    }
}
