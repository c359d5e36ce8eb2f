package app.mainscreen

import com.appodeal.consent.ump.ConsentFormDismissedDispatcher
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * UMP consent-form load success for the main screen: while consent is required the form
 * is shown, and its dismissal goes to ConsentFormDismissedDispatcher(activity, 1); otherwise the
 * flow goes on at once as after a dismissal without error.
 */
class ConsentFormLoadListener(private val activity: ItemsListActivity) :
    UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        val dismissed = ConsentFormDismissedDispatcher(activity, 1)
        if (activity.consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, dismissed)
        } else {
            dismissed.onConsentFormDismissed(null)
        }
    }
}
