/*
 * Shows the progress indicator on the main thread, then displays an interstitial ad whose callback
 * opens the given entry.
 */
package app.mainscreen

import app.detail.LinkInfo as MediaEntry
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InitAdsCoroutine(context: BaseItemListActivity, entry: MediaEntry) {
    withContext(Dispatchers.Main.immediate) {
        UpdateStateCoroutine(context)
    }
    AdsManager.getAdsManagerInstance().showInterstitialAds(context) { entry.open() }
}
