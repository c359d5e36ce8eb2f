/*
 * Logs the message, shows progress on the main thread, then asks the shared ads manager for an
 * interstitial.
 */
package app.mainscreen

import com.sylerel.medical.app.ads.AdsManager
import app.imagesearch.LogMessage
import app.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShowAdsCoroutine(
    activity: BaseItemListActivity,
    message: String
) {
    Logger2.log(
        "BaseItemListActivity", LogMessage(message, 3)
    )

    Logger2.log(
        "BaseItemListActivity", MultiCaseLambda.startDetailLog
    )

    // Progress is shown before the interstitial request, on the main dispatcher that view calls
    // need.
    withContext(Dispatchers.Main.immediate) {

        RefreshCoroutine(activity)
    }

    AdsManager.adsManagerInstance.showInterstitialAds(
        activity,
        LogMessage(message, 4)
    )
}
