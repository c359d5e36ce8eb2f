package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await

/**
 * Suspends until Remote Config's fetch-and-activate task finishes and returns its Boolean result;
 * a failed task makes await throw.
 */
class FetchAndActivateAction(private val firebaseConfig: FirebaseRemoteConfig) {

    suspend fun run(): Boolean? {
        return firebaseConfig.fetchAndActivate().await()
    }
}
