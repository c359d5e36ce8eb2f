/*
 * Logs a failed UMP consent-info update and resumes the waiting continuation with the mapped error
 * as an exception, which makes the suspended request throw.
 */
package com.appodeal.consent.ump

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import ui.DialogHelper

class ConsentInfoUpdateFailureListener(private val continuation: Continuation<Unit>) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(umpError: FormError) {
        DialogHelper.log("[UMP] OnConsentInfoUpdateFailureListener: $umpError")
        continuation.resumeWithException(umpError.map())
    }
}
