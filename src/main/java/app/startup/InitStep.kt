/*
 * Provides invokable startup steps keyed by kind: kinds 0 to 2 return fixed log labels, and any
 * other kind returns the shared remote config loader, creating it on first use.
 */
package app.startup

import app.log.Logger2
import app.remoteconfig.RemoteConfigLoader
import app.remoteconfig.RemoteConfigMessage

class InitStep(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "attachBaseContext"
        1 -> "Start App"
        2 -> "App onCreate"
        else -> {
            // Lazily creates the shared instance with double-checked locking.
            if (RemoteConfigLoader.instance == null) {
                synchronized(RemoteConfigLoader::class.java) {
                    // Rechecked under the lock so two threads that both passed the first check
                    // create only one instance.
                    if (RemoteConfigLoader.instance == null) {
                        Logger2.log("AdsManager", RemoteConfigMessage.instanceMessage)
                        RemoteConfigLoader.instance = RemoteConfigLoader()
                    }
                }
            }
            RemoteConfigLoader.instance!!
        }
    }

    /**
     * Shared prebuilt steps, one per kind, with kind 3 reaching the loader branch.
     */
    companion object {
        val attachBase = InitStep(0)
        val startApp = InitStep(1)
        val appCreate = InitStep(2)
        val remoteConfig = InitStep(3)
    }
}
