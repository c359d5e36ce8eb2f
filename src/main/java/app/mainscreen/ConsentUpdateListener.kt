/*
 * Receives the result of a consent info update. Failure passes the form error's code and message
 * to the activity. Success either loads a consent form once the activity is resumed or, when no
 * form is available, reports to the activity with a null code and message.
 */
package app.mainscreen

import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentUpdateListener(
    private val activity: ItemsListActivity,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        activity.reportConsentFailure(
            formError.errorCode,
            """"
                    consentInformation.requestConsentInfoUpdate failed. errorCode=${formError.errorCode}
                    message: ${formError.message}
                    """,
        )
    }

    override fun onConsentInfoUpdateSuccess() {
        // The consent information state was updated.
        // You are now ready to check if a form is available.
        if (activity.consentInformation!!.isConsentFormAvailable) {
            // launchWhenResumed holds the form load until the activity is resumed.
            activity.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Main) {
                    LoadConsentFormCoroutine(activity)(this)
                }
            }
        } else {
            activity.reportConsentFailure(null, null)
        }
    }
}
