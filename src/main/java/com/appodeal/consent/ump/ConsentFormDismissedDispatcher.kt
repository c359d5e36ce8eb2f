/*
 * Routes UMP consent-form dismissal callbacks to one of two handlers, chosen by the action code
 * passed in. Code 0 logs the event and forwards the mapped error to an optional
 * OnConsentFormDismissedListener. Any other code treats the dispatcher as ItemsListActivity. On
 * success it updates the non-personalized ads flag and starts the consent load coroutine. On error
 * it reports the failure to the activity.
 */
package com.appodeal.consent.ump

import app.mainscreen.ConsentLoadCoroutine
import androidx.lifecycle.lifecycleScope
import com.appodeal.consent.OnConsentFormDismissedListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import ui.DialogHelper

/**
 * The runtime type of dispatcher must match the action code: a listener or null for 0, and
 * ItemsListActivity otherwise. A mismatch throws at the cast.
 */
internal class ConsentFormDismissedDispatcher(private val dispatcher: Any?, private val action: Int) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        when (action) {
            0 -> {
                DialogHelper.log("[UMP] UmpConsentForm - onConsentFormDismissed: $error")
                (dispatcher as OnConsentFormDismissedListener?)?.onConsentFormDismissed(error?.map())
            }

            else -> {
                val mainActivity = dispatcher as ItemsListActivity
                if (error == null) {
                    // Non-personalized ads are switched on unless the status is OBTAINED, so
                    // REQUIRED or UNKNOWN both pass true. consentInformation must be non-null
                    // here.
                    AdsManager.getAdsManagerInstance().setNonPersonalizedAdsStatus(mainActivity.applicationContext, mainActivity.consentInformation!!.consentStatus != ConsentInformation.ConsentStatus.OBTAINED)
                    mainActivity.lifecycleScope.launchWhenResumed { ConsentLoadCoroutine(mainActivity)(this) }
                } else {
                    val message =
                        """"
                            UserMessagingPlatform.loadConsentForm show failed. errorCode=${error.errorCode}
                            message: ${error.message}
                            """
                    mainActivity.reportConsentFailure(error.errorCode, message)
                }
            }
        }
    }
}
