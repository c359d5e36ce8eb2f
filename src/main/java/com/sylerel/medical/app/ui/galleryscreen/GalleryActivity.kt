/*
 * An image pager screen that, once static data is loaded, hides the ads close view, passes the
 * intent extras to the detail view model and runs RepeatOnStartedLambda inside the lifecycle
 * scope. Ads are driven by onShowAds: each event cancels the previous job, clears the ads frame on
 * the main thread and shows either a banner from the shared AdsManager or a cross-promo banner
 * when none is returned. The lifecycle callbacks forward start, stop, pause, resume and destroy to
 * both the banner helper and AdsManager.
 */
package com.sylerel.medical.app.ui.galleryscreen

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import app.detail.DetailViewModel
import app.config.ShowNextAdsEvent
import app.gallery.ImagePagerActivity
import app.gallery.LogMessageLambda
import app.gallery.ClearAdsFrameAction
import app.gallery.RepeatOnStartedLambda
import com.sylerel.medical.app.ads.showCrossPromoBanner
import android.view.ViewGroup
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.log.Logger2
import ads.AdsViewModel

class GalleryActivity : ImagePagerActivity() {

    /**
     * Null before the first ads event or when AdsManager returned no banner; each lifecycle
     * forward uses a safe call, so null simply skips it.
     */
    var adsBannerHelper: AdsBannerBaseHelper? = null

    val galleryViewModel by viewModels<DetailViewModel>()
    val adsViewModel by viewModels<AdsViewModel>()

    /**
     * Assigned only in onCreate when static data is loaded; reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsCloseView: LinearLayout
        private set


    /**
     * The hash code tells apart log lines from several instances of this screen.
     */
    val logTag = "GalleryActivity ${hashCode()}"

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comparing with true treats both false and null as not loaded, and then none of the setup
        // below runs.
        if (StaticData.isLoaded == true) {
            adsCloseView = findViewById(R.id.ads_close)
            adsCloseView.visibility = View.GONE

            // Throws NullPointerException if the activity was started without extras.
            val extras = intent.extras!!
            galleryViewModel.loadVideoLinks(
                dataIntent = extras
            )


            lifecycleScope.launch {
                RepeatOnStartedLambda(this@GalleryActivity)()
            }


        }

    }

    override fun onDestroy() {

        Logger2.log("AdsManager") { "$logTag onDestroy" }


        super.onDestroy()
        AdsManager.adsManagerInstance.destroy(this)
        adsBannerHelper?.destroy(this)

    }

    override fun onPause() {
        Logger2.log("AdsManager") { "$logTag onPause" }
        adsBannerHelper?.pause(this)
        // Ads are paused before super.onPause and resumed after super.onResume, so they stay
        // inactive for as long as the activity is not resumed.
        AdsManager.adsManagerInstance.pause(this)
        super.onPause()


    }

    override fun onResume() {
        Logger2.log("AdsManager") { "$logTag onResume" }

        super.onResume()
        AdsManager.adsManagerInstance.resume(this)
        adsBannerHelper?.resume(this)

    }

    /** The banner of the last ads event: each emission of the entry and ads state brings one. */
    private var adsJob: Job? = null

    override fun onShowAds(adsEvent: ShowNextAdsEvent) {
        // A new event replaces the banner (and the cross-promo loop) of the last one in the frame.
        adsJob?.cancel()
        // The ads event is handled off the main thread.
        adsJob = lifecycleScope.launch(Dispatchers.Default) {
            Logger2.log("AdsManager", LogMessageLambda(this@GalleryActivity, 3))
            // The view lookup runs on the main thread; if the frame is missing, the job ends
            // without showing anything.
            val frame = withContext(Dispatchers.Main) { findViewById<ViewGroup>(R.id.ads_frame) } ?: return@launch
            withContext(Dispatchers.Main) {
                ClearAdsFrameAction(frame, this@GalleryActivity)()
                Logger2.log("AdsManager", LogMessageLambda(this@GalleryActivity, 4))
                // The result is copied into a local value because a smart cast cannot be applied
                // to the mutable property.
                adsBannerHelper = AdsManager.adsManagerInstance.getBanner(this@GalleryActivity, frame, LogMessageLambda(this@GalleryActivity, 5))
                val helper = adsBannerHelper
                if (helper != null) {
                    Logger2.log("AdsManager", LogMessageLambda(this@GalleryActivity, 6))
                    helper.show(this@GalleryActivity, adsEvent.text)
                } else {
                    Logger2.log("AdsManager", LogMessageLambda(this@GalleryActivity, 7))
                    // Fallback for when no network banner is available, so the frame still shows a
                    // promo.
                    AdsManager.adsManagerInstance.showCrossPromoBanner(frame)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        adsBannerHelper?.start(this)

    }

    override fun onStop() {
        super.onStop()
        adsBannerHelper?.stop(this)
    }
}
