/*
 * Adds ad handling on top of the base article screen. onCreate hides the close button and starts
 * repeatOnStarted only when StaticData is loaded. onShowAds loads ads off the main thread unless
 * ads are disabled. Each lifecycle callback logs itself and forwards to AdsManager and, when set,
 * to adsBannerHelper, so the banner starts, pauses and ends in step with the activity.
 */
package com.sylerel.medical.app.ui.detailscreen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.config.ShowNextAdsEvent
import app.detail.BaseDetailActivity
import app.detail.FindAdsFrameLookup
import app.detail.LoadAdsCoroutine
import app.detail.ShowTextViewCoroutine
import app.detail.repeatOnStarted
import app.log.Logger2
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.AdsViewModel

/**
 * The article screen: BaseDetailActivity plus its banner ads.
 */
class DetailActivity : BaseDetailActivity() {

    companion object {
        const val TAG = "DetailActivity"
    }

    /**
     * This is null until something assigns a helper; every call goes through ?., so lifecycle
     * events before that are skipped.
     */
    var adsBannerHelper: AdsBannerBaseHelper? = null
    /**
     * It is assigned only in onCreate when StaticData is loaded; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsCloseView: View

    val viewModel by viewModels<AdsViewModel>()

    /**
     * The cast gives null for a null result and throws for a non-null result that is not a
     * ViewGroup.
     */
    suspend fun findAdsFrame(): ViewGroup? = FindAdsFrameLookup(this).run() as ViewGroup?

    suspend fun showTextView() = ShowTextViewCoroutine(this).run()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (StaticData.isLoaded) {
            adsCloseView = findViewById(R.id.ads_close)
            adsCloseView.visibility = View.GONE
            lifecycleScope.launch { repeatOnStarted() }
        }
    }

    override fun onShowAds(event: ShowNextAdsEvent) {
        if (PreferencesHelper.isAdsDisabled(this)) return
        // The work runs on Dispatchers.Default, off the main thread, and lifecycleScope cancels it
        // when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Default) { LoadAdsCoroutine(this@DetailActivity, event).run() }
    }

    override fun onStart() {
        super.onStart()
        Logger2.log("AdsManager", app.detail.LogMessage.startLog)
        adsBannerHelper?.start(this)
    }

    override fun onResume() {
        Logger2.log("AdsManager", app.detail.LogMessage.resumeLog)
        super.onResume()
        // On resume, super runs first, then AdsManager, then the banner; onPause releases them in
        // the reverse order before super.
        AdsManager.adsManagerInstance.resume(this)
        adsBannerHelper?.resume(this)
    }

    override fun onPause() {
        Logger2.log("AdsManager", app.detail.LogMessage.pauseLog)
        adsBannerHelper?.pause(this)
        AdsManager.adsManagerInstance.pause(this)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        Logger2.log("AdsManager", app.detail.LogMessage.stopLog)
        adsBannerHelper?.stop(this)
    }

    override fun onDestroy() {
        Logger2.log("AdsManager", app.detail.LogMessage.destroyLog)
        super.onDestroy()
        AdsManager.adsManagerInstance.destroy(this)
        adsBannerHelper?.destroy(this)
    }
}
