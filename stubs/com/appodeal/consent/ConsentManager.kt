// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.consent

import android.app.Activity

open class ConsentManager {
    companion object {
        @JvmStatic fun a(activity: Activity?, listener: OnConsentFormDismissedListener?, form: ConsentForm?) {}
    }
}
