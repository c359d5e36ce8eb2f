// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.consent

interface OnConsentFormLoadSuccessListener {
    fun onConsentFormLoadSuccess(form: ConsentForm)
}
