/*
 * Picks the ad flow from the settings and switches threads for each step, so UI calls run on the
 * main dispatcher and the consent request does not.
 */
package app.mainscreen

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.AdsSettings

suspend fun ItemsLoadCoroutine(
    screenState: AdsSettings,
    activity: ItemsListActivity,
    ) {

    if (screenState.hideAds) {

        withContext(Dispatchers.Main.immediate) {

            activity.hideAdsCoroutine()
        }
    } else {

        withContext(Dispatchers.Main.immediate) {

            activity.showAdsCloseCoroutine()
        }

        // Runs only after the close control has been shown, so the consent request follows that UI
        // update.
        withContext(Dispatchers.Default) {

            ConsentRequestCoroutine(activity, ).run()
        }
    }
}
