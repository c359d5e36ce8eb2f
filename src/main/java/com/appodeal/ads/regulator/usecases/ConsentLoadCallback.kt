/*
 * Bridges consent listener callbacks into one suspended coroutine. Each success or failure
 * callback wraps its outcome in a Result and resumes the given continuation with it, so the
 * coroutine gets Unit, a ConsentForm or a ConsentManagerError. One instance can serve both the
 * info-update flow and the form-load flow.
 */
package com.appodeal.ads.regulator.usecases

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.asSuccess
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentInfoUpdateCallback
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.appodeal.consent.OnConsentFormLoadSuccessListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ConsentLoadCallback(
    private val continuation: CancellableContinuation<Result<Any>>,
): OnConsentFormLoadSuccessListener, OnConsentFormLoadFailureListener, ConsentInfoUpdateCallback {

    /**
     * Resuming an already resumed continuation throws IllegalStateException, so only one callback
     * may fire per instance.
     */
    override fun onFailed(error: ConsentManagerError) = resumeWith(asFailure(error))

    override fun onUpdated() = resumeWith(asSuccess(Unit))

    override fun onConsentFormLoadFailure(error: ConsentManagerError) = resumeWith(asFailure(error))

    override fun onConsentFormLoadSuccess(form: ConsentForm) = resumeWith(asSuccess(form))

    // The result itself is delivered as the value the continuation resumes with
    private fun resumeWith(result: Result<Any>) = continuation.resume(result)
}
