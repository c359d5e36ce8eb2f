// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.consent

open class OnConsentFormDismissedListener {
    var scope: Any? = null
    open fun <T> onConsentFormDismissed(vararg args: Any?): T = null as T
    object Any : OnConsentFormDismissedListener()
}
