/*
 * Loads one AdMob rewarded ad at construction and keeps at most one loaded ad at a time. The ad is
 * shown on request, and a fresh one is loaded each time the shown ad is dismissed. The load is
 * posted to the main looper. Its callbacks either store the ad with its show and revenue listeners
 * attached, or call disableAndNextAdsNetwork. A failed show also calls disableAndNextAdsNetwork.
 * The is_rewarded flag is set by the reward callback of show() and read at dismissal, so the
 * caller's dismiss callback only runs once a reward was granted.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.log.AppExecutor
import app.log.Logger2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils

class RewardedAdsHelperAdMob(
    context: Context,
    private val m_unitId: String,
    private val disableAndNextAdsNetwork: () -> Unit,
) : RewardedAdsHelper {
    /**
     * Null until onAdLoaded runs, and cleared before each reload and after a failed show. While it
     * is null, show() returns false.
     */
    private var m_rewardedAd: RewardedAd? = null
    private var is_rewarded = false

    /**
     * Holds the caller's callback for the ad now on screen. It is swapped back to a no-op after
     * dismissal or a failed show, so the caller's lambda is not kept.
     */
    private var onAdDismissed: () -> Unit = {}
    private val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            Logger2.log(TAG) { "Ad was dismissed." }
            // An ad closed before the reward was granted does not notify the caller; it only
            // triggers the reload below.
            if (is_rewarded) {
                onAdDismissed()
            }
            onAdDismissed = {} /// release
            reloadAds(context)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Logger2.log(TAG) { "onAdFailedToShowFullScreenContent  ${adError.message}" }
            // A failed show drops the ad without reloading, leaving the next attempt to the other
            // network.
            clearInternalAd()
            onAdDismissed = {}
            TrackerUtils.ad_show_failed(
                AdsConst.NETWORKS.ADMOB,
                AdsConst.AD_FORMAT.REWARDED,
                adError.code.toString()
            )
            disableAndNextAdsNetwork()
        }

        override fun onAdShowedFullScreenContent() {
            Logger2.log(TAG) { "Ad was shown." }
        }
    }

    /**
     * Detaches both listeners before dropping the reference, so a discarded ad no longer calls
     * back into this helper.
     */
    private fun clearInternalAd() {
        m_rewardedAd?.also { rewardedAd ->
            rewardedAd.fullScreenContentCallback = null
            rewardedAd.setOnPaidEventListener(null)
        }
        m_rewardedAd = null
    }

    init {
        reloadAds(context)
    }

    fun reloadAds(context: Context) {
        val adRequestBuilder = AdRequest.Builder()
        // Splits the keyword resource on commas and drops only trailing empty entries. For
        // example, "a,b," gives a and b, while "a,,b" still keeps the empty middle entry.
        context.resources.getString(R.string.adkeywords)
            .split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
            .forEach {
                adRequestBuilder.addKeyword(it)
            }

        val request =
            if (StaticData.isNonPersonalizedAds()) {
                // Passing npa=1 in the AdMob extras bundle asks for non-personalized ads.
                Bundle().apply { putString("npa", "1") }.let {
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, it).build()
                }
            } else {
                adRequestBuilder.build()
            }

        // Clearing before the posted load means show() returns false from here until the new ad is
        // stored.
        clearInternalAd()
        AppExecutor.getInstance()
        // the ad is loaded on the main thread
        Handler(Looper.getMainLooper()).post {
            load(context, request)
        }
    }

    /** The load on the main thread: its callbacks set the ad, or hand over to the next network. */
    private fun load(context: Context, request: AdRequest) {
        RewardedAd.load(context, m_unitId, request,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger2.log(TAG) { "onAdFailedToLoad ${loadAdError.message}" }
                    TrackerUtils.ad_failed_to_load(
                        AdsConst.NETWORKS.ADMOB,
                        AdsConst.AD_FORMAT.REWARDED,
                        loadAdError.message
                    )
                    disableAndNextAdsNetwork()
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Logger2.log(TAG) { "onAdLoaded" }
                    rewardedAd.fullScreenContentCallback = fullScreenContentCallback
                    rewardedAd.setOnPaidEventListener { adValue ->
                        try {
                            // Converts micros to currency units, so 2500 micros becomes 0.0025.
                            val currencyAmount = (adValue.valueMicros) / 1_000_000.0
                            val currencyCode = adValue.currencyCode
                            val unitId = rewardedAd.adUnitId
                            // Revenue is only reported when the loaded adapter's info is present.
                            rewardedAd.responseInfo.loadedAdapterResponseInfo?.also { info ->
                                TrackerUtils.ad_impression_custom_revenue(
                                    AdsConst.NETWORKS.ADMOB, info.adSourceName,
                                    unitId, AdsConst.AD_FORMAT.REWARDED, currencyAmount, currencyCode)
                            }
                        } catch (e: Throwable) {
                            // If Crashlytics itself throws, both exceptions go to the local log
                            // instead.
                            try {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } catch (e1: Throwable) {
                                Logger2.logException(e)
                                Logger2.logException(e1)
                            }
                        }
                    }
                    // Stored only after its listeners are attached, so show() never gets an ad
                    // without them.
                    m_rewardedAd = rewardedAd
                }
            })
        Logger2.trace(TAG) { "m_rewardedAd.loadAd" }
    }

    override fun show(
        activityContext: Activity,
        onRewarded: (RewardItem) -> Unit,
        onAdDismissed: () -> Unit,
    ): Boolean {
        // Cleared before showing, so a reward from an earlier show cannot count for this one.
        is_rewarded = false
        m_rewardedAd?.let {
            this.onAdDismissed = onAdDismissed
            it.show(activityContext) { rewardItem ->
                onRewarded(
                    RewardItem(rewardItem.amount, rewardItem.type)
                )
                is_rewarded = true
            }
            // True only means the show was started; the outcome arrives through the callbacks.
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "RewardedAdsHelperAdMob"

        /** Loads [helper]'s next ad with [request]. */
        @JvmStatic
        fun loadAd(context: Context?, helper: RewardedAdsHelperAdMob?, request: AdRequest?) {
            // Runs the same main-thread load as reloadAds, without clearing the stored ad first.
            helper!!.load(context!!, request!!)
        }

        /** The reward callback of show(). */
        @JvmStatic
        fun dispatchReward(
            onRewarded: (RewardItem) -> Unit,
            helper: RewardedAdsHelperAdMob,
            rewardItem: com.google.android.gms.ads.rewarded.RewardItem
        ) {
            // Does the same as the reward lambda in show(): the caller gets the converted item
            // first, then the flag that dismissal checks is set.
            onRewarded(RewardItem(rewardItem.amount, rewardItem.type))
            helper.is_rewarded = true
        }
    }
}
