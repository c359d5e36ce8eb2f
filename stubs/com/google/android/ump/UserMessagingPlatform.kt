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

    /** Set by a test: the user gives consent when the form shows. */
    @JvmStatic
    var userConsentsInForm = false

    /** The form loads at once; it closes with the status as it was unless a test has the user consent. */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        successListener.onConsentFormLoadSuccess(object : ConsentForm {
            override fun show(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
                if (userConsentsInForm) ConsentInformation.obtained = true
                listener.onConsentFormDismissed(null)
            }
        })
    }
}
