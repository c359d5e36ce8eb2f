/*
 * Rebuilds the detail screen's ads banner for one ShowNextAdsEvent. It finds the ads frame, then
 * clears the frame and the previous helper. It asks AdsManager for a new banner helper and shows
 * the event text through it, or launches the cross-promo banner when no helper comes back. View
 * work runs on Dispatchers.Main, and each stage is logged under the "AdsManager" tag, ending with
 * a finally entry on every exit.
 */
package app.detail

import android.view.ViewGroup

import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils

import app.cursor.loader.SwitchFunction0
import app.config.ShowNextAdsEvent
import app.log.Logger2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LoadAdsCoroutine(
    private val activity: DetailActivity,
    private val message: ShowNextAdsEvent
) {
    suspend fun run() {
        Logger2.log("AdsManager", LogMessage.showAdsLaunchLog)
        try {
            TrackerUtils.triggerDetailScreenShowAdsTrigger()
            val frame = withContext(Dispatchers.Main) {
                activity.findViewById<ViewGroup>(R.id.ads_frame)
            }
            // When the layout has no ads frame, nothing is shown, but the finally block still
            // logs.
            if (frame == null) return
            Logger2.log("AdsManager", LogMessage.showAdsFrameLog)
            withContext(Dispatchers.Main) {
                frame.removeAllViews()
                // The frame is emptied and the old helper detached before activity.adsBannerHelper
                // is replaced below.
                activity.adsBannerHelper?.removeFromParent(frame)
            }
            val adsManager = AdsManager.getAdsManagerInstance()
            withContext(Dispatchers.Main) {
                Logger2.log("AdsManager", LogMessage.showAdsMainLog)
                activity.adsBannerHelper = adsManager.getBanner(activity, frame, SwitchFunction0(activity, 15))
                if (activity.adsBannerHelper != null) {
                    Logger2.log("AdsManager", LogMessage.showAdsHelperNotNullLog)
                    withContext(Dispatchers.Main) {
                        activity.adsBannerHelper?.show(activity, message.text)
                    }
                } else {
                    Logger2.log("AdsManager", LogMessage.showAdsHelperNullLog)
                    withContext(Dispatchers.Default) {
                        launchCrossPromoBanner(activity)
                    }
                }
            }
        } finally {
            // NonCancellable lets the closing log run even when the coroutine was cancelled.
            withContext(NonCancellable) {
                Logger2.log("AdsManager", LogMessage.showAdsFinallyLog)
            }
        }
    }
}
