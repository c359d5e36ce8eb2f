/*
 * Loads and shows AdMob interstitial ads, holding at most one loaded ad in interstitialAds.
 * Construction starts a load: requestNewInterstitial builds the request from a keyword string
 * resource and the non-personalized setting in StaticData, drops any held ad, then posts the load
 * to the main looper. A failed load is tracked and hands control to nextAdsNetwork, while a
 * successful one stores the ad that isReady reports. show attaches content and paid-event
 * callbacks, and when the ad closes or fails to show, it drops the ad, runs afterFullscreenShow
 * and requests a new one.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.log.AppExecutor
import app.log.Logger2

/**
 * nextAdsNetwork is invoked on every failed load, so the caller decides what to try next. The
 * helper itself does not retry a failed load.
 */
class InterstitialAdsHelperAdMob(
    context: Context,
    private val adUnitId: String,
    private val nextAdsNetwork: () -> Unit
) : InterstitialAdsHelper {

    /**
     * Null until onAdLoaded stores an ad. It goes back to null on a failed load, on
     * clearInternalAd, and after each dismissal or failed show.
     */
    private var interstitialAds: InterstitialAd? = null

    init {
        requestNewInterstitial(context)
    }

    /**
     * Detaches the listeners before dropping the reference, so an ad object that is let go no
     * longer calls back into this helper.
     */
    private fun clearInternalAd() {
        interstitialAds?.run {
            fullScreenContentCallback = null
            onPaidEventListener = null
        }
        interstitialAds = null
    }

    private fun requestNewInterstitial(context: Context) {
        val adBuilder = AdRequest.Builder()
        val keywords = context.getString(R.string.load_ad_interstitial_keywords).split(",")
        if (keywords.isNotEmpty()) {
            // Trailing empty items are dropped, but earlier ones are kept. For example, "a,b,"
            // splits to ["a","b",""]; indexOfLast gives 1, so take(2) adds "a" and "b". An empty
            // resource splits to [""], which gives take(0) and adds no keywords.
            for (item in keywords.take(keywords.indexOfLast { it.isNotEmpty() } + 1)) {
                adBuilder.addKeyword(item)
            }
        }
        val adRequest = if (StaticData.isNonPersonalizedAds()) {
            // The "npa"="1" extras bundle is the AdMob adapter's way of asking for
            // non-personalized ads.
            val bundle = Bundle().apply { putString("npa", "1") }
            adBuilder
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                .build()
        } else {
            adBuilder
                .build()
        }
        // Clearing before the load means isReady returns false until the new ad arrives.
        clearInternalAd()
        AppExecutor.getInstance()
        // InterstitialAd.load is meant to be called on the main thread, so the call is posted even
        // when this runs on another thread.
        Handler(Looper.getMainLooper()).post {
            load(context, adRequest)
        }
    }

    /** The load on the main thread: its callbacks set the ad, or hand over to the next network. */
    private fun load(context: Context, adRequest: AdRequest) {
        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger2.info(
                        TAG
                    ) { "onAdFailedToLoad ${loadAdError.message}" }
                    interstitialAds = null
                    TrackerUtils.ad_failed_to_load(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.INTERSTITIAL,
                        loadAdError.code.toString()
                    )
                    // The fallback runs after the ad is nulled and the failure is tracked.
                    nextAdsNetwork()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Logger2.info(
                        TAG
                    ) { "onAdLoaded" }
                    interstitialAds = interstitialAd
                }
            })
    }

    override fun isReady(): Boolean {
        return interstitialAds != null
    }

    override fun show(
        activity: Activity,
        afterFullscreenShow: () -> Unit
    ): Boolean {
        // Returns false with no side effects when nothing is loaded. A true result only means
        // showing was started, not that the ad appeared.
        if (!isReady()) return false
        interstitialAds?.run {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Logger2.debug(
                        TAG
                    ) { "onAdClicked" }
                    TrackerUtils.ad_click_custom(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.INTERSTITIAL
                    )
                }

                override fun onAdDismissedFullScreenContent() {
                    Logger2.debug(
                        TAG
                    ) { "Ad was dismissed." }
                    // The ad is dropped before afterFullscreenShow runs, so that callback already
                    // sees isReady as false.
                    clearInternalAd()
                    afterFullscreenShow()
                    // The activity passed to show serves as the context for the next load.
                    requestNewInterstitial(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Logger2.debug(
                        TAG
                    ) { "Ad failed to show. $adError" }
                    // A failed show clears the ad, runs afterFullscreenShow and reloads, as a
                    // dismissal does.
                    clearInternalAd()
                    TrackerUtils.ad_show_failed(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.INTERSTITIAL,
                        adError.message
                    )
                    afterFullscreenShow()
                    requestNewInterstitial(activity)
                }

                override fun onAdImpression() {
                    Logger2.debug(
                        TAG
                    ) { "onAdImpression" }
                    TrackerUtils.ad_impression_custom(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.INTERSTITIAL
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    Logger2.debug(
                        TAG
                    ) { "Ad was shown." }
                }
            }
            onPaidEventListener = OnPaidEventListener { adValue ->
                try {
                    // Converts micros to whole currency units. For example, 1_500_000 becomes 1.5.
                    val value = adValue.valueMicros.toDouble() / 1_000_000.0
                    val currencyCode = adValue.currencyCode
                    val adUnitId = interstitialAds!!.adUnitId
                    // Revenue is tracked only when the response names a loaded adapter, whose
                    // adSourceName is sent as the source.
                    interstitialAds!!.responseInfo.loadedAdapterResponseInfo?.let {
                        TrackerUtils.ad_impression_custom_revenue(
                            AdsConst.NETWORKS.ADMOB,
                            it.adSourceName,
                            adUnitId,
                            AdsConst.AD_FORMAT.INTERSTITIAL,
                            value,
                            currencyCode
                        )
                    }
                } catch (t: Throwable) {
                    // If reporting to Crashlytics itself throws, both throwables are logged
                    // through Logger2 instead.
                    try {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    } catch (t2: Throwable) {
                        Logger2.logException(t)
                        Logger2.logException(t2)
                    }
                }
            }
            show(activity)
        }
        return true
    }

    companion object {
        private const val TAG = "InterstAdsHelperAdMob"

        /** Loads [helper]'s next ad with [request]. */
        @JvmStatic
        fun loadAd(context: Context?, helper: InterstitialAdsHelperAdMob?, request: AdRequest?) {
            // Each argument is asserted non-null, so a null argument throws NullPointerException
            // before any load starts.
            helper!!.load(context!!, request!!)
        }

        /** The paid-event handler: forwards to the listener show() sets. */
        @JvmStatic
        fun handlePaidEvent(helper: InterstitialAdsHelperAdMob, value: com.google.android.gms.ads.AdValue) {
            // Does nothing when no ad is held or show has not yet set a listener on it.
            helper.interstitialAds?.onPaidEventListener?.onPaidEvent(value)
        }
    }

}
