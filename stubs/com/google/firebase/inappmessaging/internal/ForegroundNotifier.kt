// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging.internal

open class ForegroundNotifier {
    companion object {
        @JvmStatic fun a(notifier: ForegroundNotifier?) {}
    }
}
