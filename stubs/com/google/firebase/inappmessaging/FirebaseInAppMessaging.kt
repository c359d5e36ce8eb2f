// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.inappmessaging

open class FirebaseInAppMessaging {
    open fun triggerEvent(vararg args: Any?) {}
    companion object {
        @JvmStatic fun b(vararg args: Any?) {}
    }
}
