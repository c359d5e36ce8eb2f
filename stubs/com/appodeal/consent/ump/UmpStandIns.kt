// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.consent.ump

import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManagerError
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.Continuation

fun FormError.map(): ConsentManagerError = ConsentManagerError()

class ConsentInfoUpdateSuccessListener(
    continuation: Continuation<Unit>,
    information: ConsentInformation
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {}
}

internal class ConsentFormLoadCallback(
    form: UmpConsentForm,
    continuation: CancellableContinuation<Result<ConsentForm>>
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(consentForm: com.google.android.ump.ConsentForm) {}
}
