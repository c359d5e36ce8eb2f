/*
 * Turns a kind number into a log message for the onShowAds flow, each prefixed with the activity's
 * logTag; kind 1 instead posts an event and returns Unit, and kind 6 or any unknown kind gives the
 * final "lifecycleScope finally" text.
 */
package app.mainscreen

import app.config.ShowNextAdsEvent
import app.config.SearchUtils
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

// Log messages of the onShowAds flow of ItemsListActivity.
class AdsLogLambda(
    private val activity: ItemsListActivity,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.logTag + "   - onShowAds lifecycleScope.launch "
            1 -> {
                // Kind 1 posts a new ShowNextAdsEvent on the default scheduler rather than
                // building a message, so a logger receiving it gets Unit.
                SearchUtils.getDefaultScheduler().postMessage(ShowNextAdsEvent(activity.logTag + "    - onShowAds - after delay"))
                Unit
            }
            2 -> activity.logTag + "   - onShowAds - (adsHelper != null)"
            3 -> activity.logTag + "    - onShowAds - (adsHelper is null)"
            4 -> activity.logTag + "    - onShowAds finally"
            5 -> activity.logTag + "    - onShowAdsFailed "
            else -> activity.logTag + "    - onShowAdsFailed lifecycleScope finally"
        }
    }
}
