/*
 * Sets up the main screen's ad area for an ItemsListActivity. run() logs the start, performs
 * setUp, and then runs a closing log step whether setUp finishes, returns early or fails. setUp
 * looks up and clears the ads frame on the main thread, initialises the shared AdsManager, sets
 * the image-search button from config, and stores any banner helper on the activity. When no
 * banner comes back, it falls back to the activity's loadAdsCoroutine on a background dispatcher.
 */
package app.mainscreen

import android.view.View
import android.view.ViewGroup
import app.config.SearchUtils
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.log.Logger2

internal class AdsSetupCoroutine(
    private val activity: ItemsListActivity,
) {
    suspend fun run() {
        Logger2.log("AdsManager", AdsLogLambda(activity, 0))
        try {
            setUp()
        } finally {
            // NonCancellable lets this closing step run even when the coroutine was cancelled or
            // setUp threw.
            withContext(NonCancellable) {
                LogAdsManagerLambda(activity)()
            }
        }
    }

    private suspend fun setUp() {

        val adsManagerLogTag = "AdsManager"
        TrackerUtils.triggerMainScreenShowAdsTrigger()
        val adsFrame: ViewGroup =
            withContext(Dispatchers.Main.immediate) {
                activity.findViewById<ViewGroup>(R.id.ads_content)
            }
                ?: return
        withContext(Dispatchers.Main.immediate) {
            AdsFrameClearLambda(adsFrame, activity)()
        }
        val adsManager = AdsManager.adsManagerInstance
        Logger2.log(adsManagerLogTag, MultiCaseLambda.onShowAdsManagerInit)
        // The manager is initialised with the activity before any banner is requested from it
        // below.
        adsManager.init(activity)
        // The main screen's image-search button follows the remote config just applied.
        withContext(Dispatchers.Main.immediate) {
            activity.findViewById<View>(R.id.image_search)?.visibility =
                if (SearchUtils.getAppInstance().component.showButtonWelreRa) View.VISIBLE else View.GONE
        }
        // The result is kept on the activity, and null selects the fallback branch below.
        activity.adsBannerHelper =
            adsManager.getBanner(activity, adsFrame, AdsLogLambda(activity, 1))
        if (activity.adsBannerHelper != null) {
            Logger2.log(
                adsManagerLogTag,
                AdsLogLambda(activity, 2),
            )
            withContext(Dispatchers.Main.immediate) {
                ShowAdsMessageLambda(activity)()
            }
        } else {
            Logger2.log(
                adsManagerLogTag,
                AdsLogLambda(activity, 3),
            )
            withContext(Dispatchers.Default) {
                activity.loadAdsCoroutine()
            }
        }
    }
}
