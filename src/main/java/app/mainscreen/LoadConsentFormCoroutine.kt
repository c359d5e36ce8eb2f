/*
 * Starts loading the consent form with the activity as context and listener target; the result
 * arrives through the listeners.
 */
package app.mainscreen

import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.CoroutineScope

// Kicks off the consent-form load through UMP.
class LoadConsentFormCoroutine(
    private val activity: ItemsListActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The second argument handles a loaded form and the third handles a load failure.
        UserMessagingPlatform.loadConsentForm(
            activity,
            ConsentFormLoadListener(activity),
            io.bidmachine.media3.exoplayer.trackselection.DelegatingCallback(activity, 9)
        )
    }
}
