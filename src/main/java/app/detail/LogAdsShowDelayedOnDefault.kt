/*
 * Posts a ShowNextAdsEvent, the event type LoadAdsCoroutine consumes, to SearchUtils' default
 * scheduler from Dispatchers.Default. The event's text is the after-delay note tagged with
 * DetailActivity.TAG.
 */
package app.detail

import com.sylerel.medical.app.ui.detailscreen.DetailActivity

import app.dispatch2.StringUtils
import app.config.SearchUtils
import app.config.ShowNextAdsEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogAdsShowDelayedOnDefault {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            SearchUtils.getDefaultScheduler().post(
                ShowNextAdsEvent(
                    StringUtils.withTag(DetailActivity.TAG, "  - onShowAds  - after delay")
                )
            )
        }
    }
}
