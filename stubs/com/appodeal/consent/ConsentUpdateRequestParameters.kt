// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.consent

open class ConsentUpdateRequestParameters {
    open fun <T> getActivity(vararg args: Any?): T = null as T
    var requiredActivity: Any? = null
    var tagForUnderAgeOfConsent: Any? = null
}
