// Stand-in for the Unity Ads SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.unity3d.services.core.webview

open class WebView {
    companion object {
        @JvmStatic fun a(vararg args: Any?) {}
    }
}
