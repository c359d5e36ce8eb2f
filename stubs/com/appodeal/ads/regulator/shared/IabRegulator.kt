// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.regulator.shared

import android.content.SharedPreferences

open class IabRegulator {
    var tcfTcString: String? = null
    var consentString: String? = null
    var usPrivacyString: String? = null
    var tcfApdPrivacyString: String? = null
    open fun refresh(sharedPreferences: SharedPreferences) {}
}
