// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.installations

open class FirebaseInstallations {
    companion object {
        @JvmStatic fun d(installations: FirebaseInstallations?) {}
    }
}
