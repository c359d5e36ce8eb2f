// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging.internal

import com.google.firebase.installations.InstallationTokenResult

open class InstallationIdResult {
    companion object {
        /**
         * Ignores both arguments, while the Firebase result keeps and returns them.
         */
        @JvmStatic fun create(installationId: String, installationTokenResult: InstallationTokenResult): InstallationIdResult =
            InstallationIdResult()
    }
}
