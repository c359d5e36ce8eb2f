/*
 * Describes one ad network. It takes an order number and a params string, initialises
 * asynchronously against an activity, and registers itself into shared maps for params,
 * interstitial, banner and rewarded use. It follows the activity lifecycle and builds banner,
 * interstitial and rewarded helpers per unit id. Each factory takes a lambda that disables this
 * network and moves on to the next.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.sylerel.medical.app.ads.AdsConst

interface NetworkManagerBase {
    val network: AdsConst.NETWORKS
    val orderNum: Int
    val sponsoredTextVisible: Int

    fun setParams(orderNum: Int, params: String)
    suspend fun init(activity: Activity)
    fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean)
    fun connectParams(registeredParams: MutableMap<String, NetworkManagerBase>)
    fun connectInterstitial(
        registeredInterstitial: MutableMap<String, NetworkManagerBase>
    )

    fun connectBanners(registeredBanners: MutableMap<String, NetworkManagerBase>)
    fun connectRewarded(registeredRewarded: MutableMap<String, NetworkManagerBase>)

    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun onDestroy(activity: Activity)

    /**
     * Unlike the interstitial and rewarded factories, this one suspends, so callers must run it
     * inside a coroutine.
     */
    suspend fun createBanner(
        activity: Activity,
        parentFrameAds: ViewGroup,
        unitId: String,
        disableAndNextAdsNetwork: () -> Unit
    ): AdsBannerBaseHelper
    fun createInterstitial(
        context: Context,
        adUnitId: String,
        disableAndNextAdsNetwork: () -> Unit
    ): InterstitialAdsHelper
    fun createRewarded(
        context: Context,
        adUnitId: String,
        disableAndNextAdsNetwork: () -> Unit
    ): RewardedAdsHelper
}
