// Stand-in for the Google UMP SDK (not served): only the members this app's code calls; consent is not required unless a test sets it.
package com.google.android.ump

import android.app.Activity

open class ConsentInformation {
    object ConsentStatus {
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

    /** Consent is not required unless a test sets [required]; it is obtained once the user consents in the form. */
    open val consentStatus: Int
        get() = when {
            !required -> ConsentStatus.NOT_REQUIRED
            obtained -> ConsentStatus.OBTAINED
            else -> ConsentStatus.REQUIRED
        }
    open val isConsentFormAvailable: Boolean get() = required

    /** No consent server: the update succeeds at once. */
    open fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        successListener: OnConsentInfoUpdateSuccessListener,
        failureListener: OnConsentInfoUpdateFailureListener,
    ) {
        successListener.onConsentInfoUpdateSuccess()
    }

    /**
     * Clears only the obtained flag, so the status falls back to REQUIRED or NOT_REQUIRED, unlike
     * the SDK, which resets it to UNKNOWN (0), a value this stub never reports.
     */
    open fun reset() {
        obtained = false
    }

    companion object {
        /** Set by a test: the user is one whose consent is required. */
        @JvmStatic
        var required = false

        @JvmStatic
        internal var obtained = false
    }
}
