// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.sdk

open class AppLovinSdk {
    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }
}
