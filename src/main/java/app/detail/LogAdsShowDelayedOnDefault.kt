package app.detail

import com.sylerel.medical.app.ui.detailscreen.DetailActivity

import app.dispatch2.StringUtils
import app.events.LogEvent
import app.events.LogScheduler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts a tagged "after delay" event to the default log scheduler, always from
 * Dispatchers.Default.
 */
class LogAdsShowDelayedOnDefault {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            LogScheduler.getDefaultScheduler().post(
                LogEvent(
                    StringUtils.withTag(DetailActivity.TAG, "  - onShowAds  - after delay")
                )
            )
        }
    }
}
