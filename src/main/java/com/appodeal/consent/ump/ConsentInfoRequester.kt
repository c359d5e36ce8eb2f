/*
 * Suspends until the UMP SDK finishes refreshing consent information for an activity. The activity
 * comes from getActivity() when the parameters are the async kind and from requiredActivity
 * otherwise. The under-age tag is turned into UMP ConsentRequestParameters. The success and
 * failure listeners share one continuation, so the call either returns normally or throws.
 */
package com.appodeal.consent.ump

import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.parameters.ConsentUpdateRequestParametersAsync
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine
import ui.DialogHelper

internal class ConsentInfoRequester {

    suspend fun requestConsentInfoUpdate(consentUpdateRequestParameters: ConsentUpdateRequestParameters) {
        val activity = if (consentUpdateRequestParameters is ConsentUpdateRequestParametersAsync) {
            consentUpdateRequestParameters.getActivity()
        } else {
            consentUpdateRequestParameters.requiredActivity
        }
        DialogHelper.log("[UMP] requestConsentInfoUpdate")
        // A null tag is treated as false, so every request carries an explicit under-age value.
        val umpParameters = consentUpdateRequestParameters.tagForUnderAgeOfConsent.let { tagForUnderAgeOfConsent ->
            ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent ?: false)
                .build()
        }

        // suspendCoroutine does not react to cancellation, so the caller waits until one of the
        // two listeners resumes it.
        suspendCoroutine { continuation ->
            val umpConsentInformation = UserMessagingPlatform.getConsentInformation(activity.applicationContext)
            umpConsentInformation.requestConsentInfoUpdate(
                activity,
                umpParameters,
                ConsentInfoUpdateSuccessListener(continuation = continuation, umpConsentInformation),
                ConsentInfoUpdateFailureListener(continuation = continuation)
            )
        }
    }
}
