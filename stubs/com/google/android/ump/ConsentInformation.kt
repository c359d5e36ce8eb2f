// Stand-in for the Google UMP SDK (not served): only the members this app's code calls, no logic.
package com.google.android.ump

import android.app.Activity

open class ConsentInformation {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    open val consentStatus: Int get() = ConsentStatus.UNKNOWN
    open val isConsentFormAvailable: Boolean get() = false

    /** No consent server: neither listener is called. */
    open fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        successListener: OnConsentInfoUpdateSuccessListener,
        failureListener: OnConsentInfoUpdateFailureListener,
    ) {}

    open fun reset() {}
}
