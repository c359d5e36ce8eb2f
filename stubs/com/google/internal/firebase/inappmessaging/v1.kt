// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.internal.firebase.inappmessaging

open class v1 {
    object CampaignProto : v1()
    companion object {
        @JvmStatic var sdkserving: Any? = null
    }
}
