// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.dynamiclinks

open class PendingDynamicLinkData {
    var link: android.net.Uri? = null
}
