// Stand-in for Firebase Remote Config's settings (not served): the fetch timeout.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val fetchTimeoutInSeconds: Long) {
    class Builder {
        private var timeout = 60L
        /**
         * Accepts any value, while Firebase rejects a negative timeout.
         */
        fun setFetchTimeoutInSeconds(duration: Long): Builder = apply { timeout = duration }
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(timeout)
    }
}
