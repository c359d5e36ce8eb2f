/*
 * Handles a URL click by showing an interstitial ad, at most one per 3 seconds, using the shared
 * BaseDetailActivity.lastInterstitialTime. The activity's fetchMutex guards the check-and-update,
 * a progress bar appears on the main thread, and the click event reaches AdsManager wrapped in
 * SwitchFunction0 with index 12.
 */
package app.detail

import android.os.SystemClock
import app.cursor.loader.SwitchFunction0
import app.log.Logger2
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.events.EventClickUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun ShowInterstitialOnClickAction(
    baseDetailActivity: BaseDetailActivity,
    eventClickUrl: EventClickUrl
) {
    Logger2.log("BaseDetailActivity_V2", LogMessage.onClickUrlPrefix)
    val locker = baseDetailActivity.fetchMutex
    // Serialises clicks so that two cannot both pass the 3-second check before lastInterstitialTime is
    // updated.
    locker.lock()
    try {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Show at most one interstitial every 3 seconds
        if (elapsedRealtime - BaseDetailActivity.lastInterstitialTime > 3000L) {
            Logger2.log("BaseDetailActivity_V2", ElapsedLogMessage(elapsedRealtime))
            // Reads the clock again; for example, last=1000 and now=4500 gives 3500 > 3000, so the
            // ad shows and last becomes about 4500.
            BaseDetailActivity.lastInterstitialTime = SystemClock.elapsedRealtime()
            withContext(Dispatchers.Main.immediate) { ShowProgressBarAction(baseDetailActivity) }
            AdsManager.getAdsManagerInstance().showInterstitialAds(
                baseDetailActivity,
                SwitchFunction0(eventClickUrl, 12)
            )
        }
    } finally {
        // Runs even if showing throws or the coroutine is cancelled, so later clicks never wait on
        // the lock forever.
        locker.unlock()
    }
}
