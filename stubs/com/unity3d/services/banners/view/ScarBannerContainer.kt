// Stand-in for the Unity Ads SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.unity3d.services.banners.view

open class ScarBannerContainer {
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
