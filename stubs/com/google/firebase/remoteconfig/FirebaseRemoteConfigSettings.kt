// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setFetchTimeoutInSeconds(duration: Long): Builder = this
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
