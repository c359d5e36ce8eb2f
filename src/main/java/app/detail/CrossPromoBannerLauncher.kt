/*
 * Shows a cross-promo banner in the detail screen's ads frame. The frame is looked up on the main
 * thread and the text view is shown before the ads manager gets the frame. Once the try block is
 * entered, the load is logged even if the coroutine is cancelled.
 */
package app.detail

import app.log.Logger2

import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.showCrossPromoBanner
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun launchCrossPromoBanner(activity: DetailActivity) {
    Logger2.log("AdsManager", AdsLogMessages.crossPromoStart)
    // A null frame returns before the try block, so nothing is logged as loaded in that case.
    val adsFrame = withContext(Dispatchers.Main) { activity.findAdsFrame() } ?: return
    try {
        Logger2.log("AdsManager", AdsLogMessages.crossPromoShowing)
        withContext(Dispatchers.Main.immediate) { activity.showTextView() }
        AdsManager.adsManagerInstance.showCrossPromoBanner(adsFrame)
    } finally {
        // Runs even when the coroutine is cancelled
        withContext(NonCancellable) { logAdsLoaded(AdsType.XPROMO) }
    }
}
