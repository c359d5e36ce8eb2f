/*
 * Maps a fixed message id to a log string that joins the gallery activity's log tag with a
 * lifecycle or ad-display label. Id 5 is the one case with a side effect, and it yields no text.
 */
package app.gallery

import androidx.lifecycle.lifecycleScope
import app.config.ShowNextAdsEvent
import app.config.SearchUtils
import app.dispatch2.StringUtils
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogMessageLambda(private val activity: GalleryActivity, private val messageId: Int) : () -> Any {
    override fun invoke(): Any {
        // Ids 0 to 9 pick the labels below, and any other id, negative or above 9, falls to the
        // else label.
        return when (messageId) {
            0 -> StringUtils.concat(activity.logTag, "   - onDestroy")
            1 -> StringUtils.concat(activity.logTag, "   - onPause")
            2 -> StringUtils.concat(activity.logTag, "   - onResume")
            3 -> StringUtils.concat(activity.logTag, " - onShowAds")
            4 -> StringUtils.concat(activity.logTag, " - onShowAds - withContext(Dispatchers.Main)")
            // Id 5 builds no text. It posts a ShowNextAdsEvent once the activity is resumed and returns
            // Unit.
            5 -> {
                // launchWhenResumed suspends until the activity is resumed and is cancelled when
                // the activity is destroyed. The event is posted from the Default dispatcher, so
                // an ImagePagerActivity subscriber would get it on a background thread.
                activity.lifecycleScope.launchWhenResumed {
                    withContext(Dispatchers.Default) {
                        SearchUtils.defaultScheduler.post(
                                ShowNextAdsEvent(StringUtils.concat(activity.logTag, " - onShowAds  - after delay"))
                        )
                    }
                }
                Unit
            }
            6 -> StringUtils.concat(activity.logTag, " - onShowAds - adsHelper != null")
            7 -> StringUtils.concat(activity.logTag, " - onShowAds - adsHelper == null")
            8 -> StringUtils.concat(activity.logTag, " - onShowAds finally")
            9 -> StringUtils.concat(activity.logTag, " - onShowAdsFailed ")
            else -> StringUtils.concat(activity.logTag, " - onShowAdsFailed  - lifecycleScope finally")
        }
    }
}
