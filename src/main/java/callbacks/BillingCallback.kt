/*
 * Hands each new ad status to the main screen's background load. The load runs in the activity's
 * lifecycle scope, so it is cancelled when the activity is destroyed.
 */
package callbacks

import androidx.lifecycle.lifecycleScope
import app.mainscreen.BackgroundLoadCoroutine
import app.settings.AdsSettings
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.launch

/**
 * Ad-status callback of the main screen. Kind 2: a new ad status loads the screen's ads and
 * consent in the background.
 */
class BillingCallback(private val activity: ItemsListActivity, private val kind: Int) : (AdsSettings) -> Unit {
    override fun invoke(settings: AdsSettings) {
        activity.lifecycleScope.launch { BackgroundLoadCoroutine(settings, activity) }
    }
}
