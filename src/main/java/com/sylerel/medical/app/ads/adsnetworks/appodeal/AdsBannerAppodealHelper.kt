/*
 * Places an Appodeal banner in a host container, reserving the height of an anchored adaptive
 * banner. When a load fails, it reports the failure to analytics and passes control to the next ad
 * network through a callback. Construction fetches the banner view, computes the height, registers
 * Appodeal's banner callbacks and, once the view's lifecycle is resumed, attaches the banner to
 * the container. resume fetches a new banner view, repeats that setup and then shows the banner.
 * show displays it only when ads are not disabled and the activity has the Appodeal frame. Banner
 * callbacks are registered globally on Appodeal, so destroy and a load failure clear them.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import app.log.Logger2
import app.util.AdapterHelper
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.BannerView
import com.google.android.gms.ads.AdSize
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdsBannerAppodealHelper (
    activity: Activity, val parentFrameAds: ViewGroup,
    private val placementName: String,
    val nextAdsNetwork: () -> Unit
) : AdsBannerBaseHelper {

    companion object {
        private const val TAG = "AdsBannerAppodealHelper"
    }

    /**
     * Replaced with a fresh view from Appodeal on each resume, and removeFromParent removes
     * whichever view is current at that moment.
     */
    internal var adView: BannerView = Appodeal.getBannerView(activity)

    /**
     * Banner height in pixels, computed once at construction and set as the container's minimum
     * height so layout reserves the space before an ad arrives.
     */
    private val smartHeight: Int

    init {
        Logger2.log(TAG) { "init" }
        // Must be assigned before createBanner runs, because the block that createBanner launches
        // reads it.
        smartHeight = getAdSize(activity).getHeightInPixels(activity)
        createBanner()
    }

    private fun createBanner() {
        Logger2.log(TAG) { "createBanner" }

        Appodeal.setBannerCallbacks(object : BannerCallbacks {

            override fun onBannerLoaded(height: Int, isPrecache: Boolean) { //This method is called when banner loaded
                Logger2.log(TAG) { "onBannerLoaded height: $height, isPrecache: $isPrecache" }
            }

            override fun onBannerFailedToLoad() { //This method is called when banner failed to load
                Logger2.log(TAG) { "onFailedToReceiveAd" }

                TrackerUtils.ad_failed_to_load(
                    AdsConst.NETWORKS.APPODEAL,
                    AdsConst.AD_FORMAT.BANNER,
                    "no fill"
                )

                // Callbacks are cleared before handing off, so this helper stops receiving banner
                // events once the next network takes over.
                Appodeal.setBannerCallbacks(null)
                nextAdsNetwork()
            }

            override fun onBannerClicked() { //This method is called when banner is clicked
                Logger2.log(TAG) { "onBannerClicked" }

                TrackerUtils.ad_click_custom(AdsConst.NETWORKS.APPODEAL, AdsConst.AD_FORMAT.BANNER)
            }

            override fun onBannerShown() { //This method is called when banner is visible
                Logger2.log(TAG) { "onBannerShown" }
            }

            override fun onBannerExpired() { //This method is called when banner is expired
                Logger2.log(TAG) { "onBannerExpired" }
            }

            override fun onBannerShowFailed() { //This method is called when banner failed to show
                Logger2.log(TAG) { "onBannerShowFailed" }

                TrackerUtils.ad_show_failed(
                    AdsConst.NETWORKS.APPODEAL,
                    AdsConst.AD_FORMAT.BANNER,
                    "unknown"
                )
            }
        })

        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Attaching waits until the view's lifecycle is resumed, and Main.immediate runs the block
        // without a re-dispatch when already on the main thread.
        AdapterHelper.getViewLifecycleScope(parentFrameAds).launchWhenResumed {
            withContext(Dispatchers.Main.immediate) {
                parentFrameAds.minimumHeight = smartHeight

                // A view can have only one parent, and the banner may still be attached from an
                // earlier createBanner call; without this step, addView would throw.
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }

                parentFrameAds.addView(adView, layoutParams)
            }
        }
    }

    override fun destroy(activity: Activity) {
        Logger2.log(TAG) { "destroy" }
        Appodeal.setBannerCallbacks(null)
    }

    override fun removeFromParent(parentFrameAds: ViewGroup) {
        parentFrameAds.removeView(adView)
    }

    override fun pause(activity: Activity) {
        Logger2.log(TAG) { "pause" }
    }

    override fun resume(activity: Activity) {
        Logger2.log(TAG) { "resume" }

        adView = Appodeal.getBannerView(activity)
        // Re-registers callbacks, replacing the current ones, and attaches the new banner view to
        // the container.
        createBanner()
        Logger2.log(TAG) { "resume show" }
        show(activity,"")
    }

    override fun show(activity: Activity, listKeywords: String) {
        Logger2.log(TAG) { "show" }

        val show = !PreferencesHelper.isAdsDisabled(activity)
        // The frame is looked up by id in the activity rather than taken from parentFrameAds, and
        // if it is absent nothing is shown or hidden.
        val frameAds = activity.findViewById<View>(R.id.frame_layout_appodeal) as ViewGroup?
        if (frameAds != null) {
            Logger2.log(TAG) { "show frameAds != null" }

            frameAds.visibility = if (show) View.VISIBLE else View.GONE

            if (show) {
                Appodeal.show(activity, Appodeal.BANNER_VIEW, placementName)
            }
        }
    }

    override fun start(activity: Activity) {
        Logger2.log(TAG) { "start" }
    }

    override fun stop(activity: Activity) {
        Logger2.log(TAG) { "stop" }
    }

    private fun getAdSize(activity: Activity): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels.toFloat()
        // Converts the width to dp; for example, 1080 px at density 2.75 gives 392.7, which
        // truncates to 392.
        val adWidth = (adWidthPixels / density).toInt()
        // Get adaptive banner with adWidth.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }
}
