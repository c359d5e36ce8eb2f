package app.mainscreen

import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import services.AppLogger

suspend fun ShowInterstitialCoroutine(context: BaseItemListActivity, delay: Int) {
    AppLogger.debug("BaseItemListActivity") { "showInterstitialSync start - $delay" }
    AppLogger.debug("BaseItemListActivity") { "splitInstallManager = App.splitInstallManager" }
    // Ad state is refreshed on the main thread, running at once if already there, before the
    // interstitial is requested.
    withContext(Dispatchers.Main.immediate) {
        context.refreshInterstitialAdsState()
    }
    AdsManager.getAdsManagerInstance().showInterstitialAds(context) { "showInterstitialAds complete - $delay" }
}
