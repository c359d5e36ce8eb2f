// Stand-in for the Unity Ads SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.unity3d.services.ads.operation.load

open class LoadOperationState {
    companion object {
        @JvmStatic fun b(vararg args: Any?) {}
    }
}
