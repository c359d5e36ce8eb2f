/*
 * Plugs the AdMob SDK into the app's ad system as one NetworkManagerBase implementation. The
 * connect methods put this same instance into each registry map under a fixed key. init suspends
 * until MobileAds reports that initialization is done, first setting the app volume and logging
 * each adapter's status. The factory methods then hand out AdMob banner, interstitial and rewarded
 * helpers, each given the caller's callback for moving on to the next network. The lifecycle and
 * consent hooks do nothing here, and setParams keeps only the order number.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.MobileAds
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.log.Logger2

class NetworkManagerAdMob : NetworkManagerBase {

    /**
     * Each connect method registers this instance under its own key, so a later put with the same
     * key in that map replaces it.
     */
    override fun connectParams(registeredParams: MutableMap<String, NetworkManagerBase>) {
        registeredParams["AdsHelperAdMob"] = this
    }

    override fun connectBanners(registeredBanners: MutableMap<String, NetworkManagerBase>) {
        registeredBanners["AdsBannerAdMobHelper"] = this
    }

    override fun connectInterstitial(registeredInterstitial: MutableMap<String, NetworkManagerBase>) {
        registeredInterstitial["InterstitialAdsHelperAdMob"] = this
    }

    override fun connectRewarded(registeredRewarded: MutableMap<String, NetworkManagerBase>) {
        registeredRewarded["RewardedAdsHelperAdMob"] = this
    }

    override suspend fun init(activity: Activity) {
        Logger2.e("AdsManager") { "init NetworkManagerAdMob" }

        withContext(Dispatchers.IO) {
            // suspendCoroutine turns the SDK's completion callback into a suspension, so init
            // returns only after the callback resumes it, either normally or with the caught
            // error.
            suspendCoroutine<Unit> { continuation ->
                /**
                 * Initialize the AdMob SDK before loading ads.
                 */
                MobileAds.initialize(activity) { initializationStatus ->
                    try {
                        Logger2.e("AdsManager") { "AdMob SDK initialized" }

                        // Set AppVolume
                        MobileAds.setAppVolume(0.25f)

                        // Log the status of each adapter
                        val statusMap = initializationStatus.adapterStatusMap

                        // Logs each adapter's description and latency. Any throwable raised in
                        // this block reaches the caller of init through resumeWithException.
                        for (adapterClass in statusMap.keys) {
                            val status = statusMap[adapterClass]
                            Logger2.log("AdsManager") { "Adapter name: $adapterClass, Description: ${status!!.description}, Latency: ${status.latency}" }
                        }
                        continuation.resume(Unit)
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        }

    }


    /**
     * The banner helper is built on the main dispatcher because it receives parentFrameAds, a view
     * group.
     */
    override suspend fun createBanner(
        activity: Activity,
        parentFrameAds: ViewGroup,
        unitId: String,
        disableAndNextAdsNetwork: () -> Unit
    ): AdsBannerBaseHelper = withContext(Dispatchers.Main) {
        AdsBannerAdMobHelper(activity, parentFrameAds, unitId, disableAndNextAdsNetwork)
    }

    override fun createInterstitial(
        context: Context,
        adUnitId: String,
        disableAndNextAdsNetwork: () -> Unit
    ): InterstitialAdsHelper = InterstitialAdsHelperAdMob(
        context,
        adUnitId,
        disableAndNextAdsNetwork
    )

    override fun createRewarded(
        context: Context, adUnitId: String, disableAndNextAdsNetwork:
        () -> Unit
    ): RewardedAdsHelper =
        RewardedAdsHelperAdMob(context, adUnitId, disableAndNextAdsNetwork)

    /**
     * The params string is ignored here; only orderNum is stored.
     */
    override fun setParams(orderNum: Int, params: String) {
        this.orderNum = orderNum
    }

    override fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean) {
        // do nothing
    }
    override fun onDestroy(activity: Activity) {
        // do nothing
    }

    override fun onPause(activity: Activity) {
        // do nothing
    }

    override fun onResume(activity: Activity) {
        // do nothing
    }

    /**
     * Stays at Int.MAX_VALUE until setParams assigns a value, since the setter is private to this
     * class.
     */
    override var orderNum = Int.MAX_VALUE
        private set

    override val network = AdsConst.NETWORKS.ADMOB

    override val sponsoredTextVisible: Int = View.INVISIBLE
}
