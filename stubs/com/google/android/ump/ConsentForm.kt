// Stand-in for the Google UMP SDK (not served): only the members this app's code calls, no logic.
package com.google.android.ump

import android.app.Activity

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener)
}
