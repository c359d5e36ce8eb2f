/*
 * Refreshes the interstitial ad state on the main thread, then shows an interstitial ad whose
 * callback calls openDetail with the given delay; the two log lines only trace the start.
 */
package app.mainscreen

import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2

suspend fun ShowInterstitialCoroutine(context: BaseItemListActivity, delay: Int) {
    Logger2.debug("BaseItemListActivity") { "showInterstitialSync start - $delay" }
    Logger2.debug("BaseItemListActivity") { "splitInstallManager = App.splitInstallManager" }
    withContext(Dispatchers.Main.immediate) {
        context.refreshInterstitialAdsState()
    }
    AdsManager.getAdsManagerInstance().showInterstitialAds(context) { context.openDetail(delay) }
}
