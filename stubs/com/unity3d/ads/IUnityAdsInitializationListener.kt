// Stand-in for the Unity Ads SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.unity3d.ads

open class IUnityAdsInitializationListener {
    open fun <T> onInitializationComplete(vararg args: Any?): T = null as T
}
