/*
 * Bridges the UMP load-failure callback into a suspended coroutine. It logs the failure and
 * resumes the waiting continuation with the mapped error as an exception, so the suspended caller
 * throws.
 */
package com.appodeal.consent.ump

import com.appodeal.consent.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException
import ui.DialogHelper

internal class ConsentFormLoadFailureListener(private val continuation: CancellableContinuation<Result<ConsentForm>>) :
    UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(umpError: FormError) {
        DialogHelper.log("[UMP] UmpConsentForm - OnConsentFormLoadFailureListener: $umpError")
        continuation.resumeWithException(umpError.map())
    }
}
