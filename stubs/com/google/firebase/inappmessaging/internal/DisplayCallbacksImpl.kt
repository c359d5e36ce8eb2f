// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging.internal

open class DisplayCallbacksImpl {
    companion object {
        @JvmStatic fun g(callbacks: DisplayCallbacksImpl?) {}
    }
}
