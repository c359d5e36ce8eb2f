/*
 * Shows an interstitial ad from the detail screen at most once per three-second window. The
 * timestamp is static on BaseDetailActivity, so every caller shares the window.
 */
package app.detail

import android.os.SystemClock
import app.cursor.loader.LogMessageSupplier
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterstitialThrottleAction(
    private val activity: BaseDetailActivity,
    private val itemId: Int
) {
    suspend fun run() {
        // Ignore repeated requests within 3 seconds
        if (SystemClock.elapsedRealtime() - BaseDetailActivity.lastInterstitialTime > 3000L) {
            // The timestamp is stored before any suspending call, so a second request during the
            // progress bar is rejected. With the last show at 10000 ms, a call at 12500 ms is
            // skipped and one at 13001 ms shows the ad.
            BaseDetailActivity.lastInterstitialTime = SystemClock.elapsedRealtime()
            // The progress bar is shown on the main thread before the ad request.
            withContext(Dispatchers.Main.immediate) {
                ShowProgressBarTask(activity).run()
            }
            AdsManager.getAdsManagerInstance().showInterstitialAds(activity, LogMessageSupplier(itemId, 5))
        }
    }
}
