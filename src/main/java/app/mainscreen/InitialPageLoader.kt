/*
 * Initialises the activity's loader 0. Only when extras is null does it read a "page_name" intent
 * extra, and a non-empty name is logged and then passed to ShowAdsCoroutine on the Default
 * dispatcher.
 */
package app.mainscreen

import android.os.Bundle
import app.imagesearch.LogMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2

internal class InitialPageLoader(
    private val activity: BaseItemListActivity,
    private val extras: Bundle?,
) {
    suspend fun load() {
        // Prepare the loader.  Either re-connect with an existing one, or start a new one.
        activity.supportLoaderManager.initLoader(0, null, activity)
        if (extras == null) {
            activity.intent.extras?.let { intentExtras ->
                val pageName = intentExtras.getString("page_name", "")!!
                if (pageName.isNotEmpty()) {
                    Logger2.log("BaseItemListActivity", LogMessage(pageName, 2))
                    withContext(Dispatchers.Default) {
                        ShowAdsCoroutine(activity, pageName)
                    }
                }
            }
        }
    }
}
