/*
 * Shows an AdMob anchored adaptive banner inside a caller-supplied container and reports its ad
 * events to tracking. The AdView is built once at construction, with its size and listener. show()
 * checks the ads-disabled preference, sets the visibility of the activity's ad container, builds a
 * keyword request and loads it. A successful load posts insertion of the view into parentFrameAds,
 * while a failed load reports the error code and invokes the cross-promo callback. The pause,
 * resume and destroy calls are forwarded to the AdView.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.log.Logger2

class AdsBannerAdMobHelper(
    activity: Activity,
    parentFrameAds: ViewGroup,
    unitId: String,
    createEventShowCrossPromo: () -> Unit,
) : AdsBannerBaseHelper {

    companion object {
        private const val TAG = "AdsBannerAdMobHelper"

        private fun insertAdView(
            parentFrameAds: ViewGroup,
            adSize: AdSize,
            activity: Activity,
            helper: AdsBannerAdMobHelper,
            layoutParams: ViewGroup.LayoutParams
        ) {
            // Sets the container's minimum height to the banner height in pixels before the view
            // is added.
            parentFrameAds.minimumHeight = adSize.getHeightInPixels(activity)
            // Detach the banner from any previous container before adding it here
            if (helper.adView.parent != null) {
                (helper.adView.parent as ViewGroup).removeView(helper.adView)
            }
            parentFrameAds.addView(helper.adView, layoutParams)
        }

        private fun handlePaidEvent(helper: AdsBannerAdMobHelper, adValue: AdValue) {
            try {
                // Converts micros to whole currency units, so 1500 micros becomes 0.0015.
                val value = adValue.valueMicros / 1E6
                val currencyCode = adValue.currencyCode
                val adUnitId = helper.adView.adUnitId
                // Revenue is tracked only when the response names a loaded adapter; otherwise the
                // paid event is dropped silently.
                helper.adView.responseInfo?.loadedAdapterResponseInfo?.let {
                    TrackerUtils.ad_impression_custom_revenue(
                        AdsConst.NETWORKS.ADMOB,
                        it.adSourceName,
                        adUnitId,
                        AdsConst.AD_FORMAT.BANNER,
                        value,
                        currencyCode
                    )
                }
            } catch (e: Throwable) {
                // If recording to Crashlytics itself throws, both the original and the secondary
                // exception are written to the local log instead.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e1: Throwable) {
                    Logger2.logException(e)
                    Logger2.logException(e1)
                }
            }
        }
    }

    internal val adView = AdView(activity).apply {
        run {
            // The size is computed once here and reused both for the AdView and for the layout
            // height in onAdLoaded.
            val adSize = getAdSize(activity)
            setAdSize(adSize)
            adUnitId = unitId
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Logger2.debug(TAG) { "onAdLoaded" }

                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        adSize.getHeightInPixels(activity)
                    )
                    // Insertion is posted to the main looper so that the view hierarchy is only
                    // changed on the UI thread.
                    Handler(Looper.getMainLooper()).post {
                        insertAdView(parentFrameAds, adSize, activity, this@AdsBannerAdMobHelper, layoutParams)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger2.debug(TAG) { "onFailedToReceiveAd errorCode=${error.code}" }
                    TrackerUtils.ad_failed_to_load(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.BANNER,
                        error.code.toString()
                    )
                    // A failed load hands control to the caller's cross-promotion fallback.
                    createEventShowCrossPromo()
                }

                override fun onAdClicked() {
                    TrackerUtils.ad_click_custom(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.BANNER
                    )
                }

                override fun onAdImpression() {
                    TrackerUtils.ad_impression_custom(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.BANNER
                    )
                }
            }
        }
    }

    private fun getAdSize(activity: Activity): AdSize {
        val display: Display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // Converts the screen width from pixels to dp, so 1080 px at density 2.75 gives 392.7,
        // truncated to 392.
        val adWidth = (outMetrics.widthPixels / outMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    override fun destroy(activity: Activity) {
        adView.destroy()
    }

    override fun pause(activity: Activity) {
        adView.pause()
    }

    override fun removeFromParent(parentFrameAds: ViewGroup) {
        // Removes the banner only from the container passed in, not from whatever parent it
        // currently has.
        parentFrameAds.removeView(adView)
    }

    override fun resume(activity: Activity) {
        adView.resume()
    }

    override fun show(activity: Activity, listKeywords: String) {
        val isShowAds = !PreferencesHelper.isAdsDisabled(activity)
        // When the activity has no such container, nothing is loaded and no visibility changes.
        val container: View? = activity.findViewById<ViewGroup?>(R.id.adViewContainerLayout)
        if (container != null) {
            container.visibility = if (isShowAds) View.VISIBLE else View.GONE
            if (isShowAds) {
                val adRequest = AdRequest.Builder().run {
                    // Each comma-separated piece becomes a keyword as-is without trimming, so "a,
                    // b" adds "a" and " b".
                    Regex(",").split(listKeywords).forEach { this.addKeyword(it) }
                    build()
                }
                adView.run {
                    loadAd(adRequest)
                    // The paid-event listener is set again on every show call, replacing any
                    // earlier one on the same AdView.
                    setOnPaidEventListener { handlePaidEvent(this@AdsBannerAdMobHelper, it) }
                }
            }
        }
    }

    /**
     * Start and stop need no banner work; the other lifecycle calls are forwarded to the AdView.
     */
    override fun start(activity: Activity) {
    }

    override fun stop(activity: Activity) {
    }
}
