// Stand-in for the Google UMP SDK (not served): only the members this app's code calls; consent is not required unless a test sets it.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = ConsentInformation()

    /** The form loads at once; showing it records consent as given and dismisses it. */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        successListener.onConsentFormLoadSuccess(object : ConsentForm {
            override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
                ConsentInformation.obtained = true
                listener.onConsentFormDismissed(null)
            }
        })
    }
}
