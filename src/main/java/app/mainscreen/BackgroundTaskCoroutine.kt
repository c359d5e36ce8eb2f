/*
 * Runs PrivacyCheckCoroutine on Dispatchers.Default, passing the activity and a callback that
 * shows the privacy policy dialog.
 */
package app.mainscreen

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemsListActivity.backgroundTaskCoroutine() {
    withContext(Dispatchers.Default) {
        PrivacyCheckCoroutine(this@backgroundTaskCoroutine) { showPrivacyPolicyDialog() }
    }
}
