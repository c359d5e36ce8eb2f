package app.mainscreen

import android.view.ViewGroup
import app.log.Logger2
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Loads ads into the activity's ad container, if the layout has one.
 */
internal suspend fun ItemsListActivity.loadAdsCoroutine() {
    Logger2.log("AdsManager") { "Loading ads..." }

    // 2131361867 is the ad container's view id
    val adContainer: ViewGroup? = withContext(Dispatchers.Main) { findViewById(2131361867) }
    // Without an ad container nothing is shown, and the cleanup in finally is skipped because the
    // try is never entered.
    if (adContainer == null) return

    try {
        // Views must be touched on the main thread.
        withContext(Dispatchers.Main.immediate) {
            adsManager.showAds(
                adContainer,
                this@loadAdsCoroutine,
            )
        }
    } finally {
        // Cleanup runs even when the coroutine was cancelled
        withContext(NonCancellable) {
            hideAds()
        }
    }
}
