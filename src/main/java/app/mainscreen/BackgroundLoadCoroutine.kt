/*
 * Moves ItemsLoadCoroutine onto the default dispatcher, so the caller suspends until the ad and
 * consent steps inside it finish.
 */
package app.mainscreen

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.AdsSettings

suspend fun BackgroundLoadCoroutine(
    screenState: AdsSettings,
    activity: ItemsListActivity
) {
    withContext(Dispatchers.Default) {

        ItemsLoadCoroutine(screenState, activity)
    }
}
