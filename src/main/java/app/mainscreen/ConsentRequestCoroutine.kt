/*
 * Starts a consent info update through Google's User Messaging Platform. The ConsentInformation is
 * first stored on the activity, then an update is requested with one ConsentUpdateListener
 * instance for success and another for failure.
 */
package app.mainscreen

import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.log.Logger2

class ConsentRequestCoroutine(
    private val activity: ItemsListActivity,
) {
    suspend fun run() {
        Logger2.log(activity.logTag, TraceLabels.consentLabel)
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        activity.consentInformation = consentInformation
        val params =
            ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
        activity.consentInformation!!.requestConsentInfoUpdate(
            activity,
            params,
            ConsentUpdateListener(activity),
            ConsentUpdateListener(activity),
        )
    }
}
