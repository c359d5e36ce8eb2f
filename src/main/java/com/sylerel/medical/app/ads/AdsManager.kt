/*
 * Loads the ad rules from remote config once, registers the network managers they name, and serves
 * banners, interstitials and rewarded ads, falling back to cross-promo banners. Until init has
 * run, currentRules is null, networks is empty and the ad helpers are null, so the other calls
 * give nothing. Interstitial and rewarded ads each form a chain in the order the rules'
 * comparators give, and a helper's failure swaps the field to the next registered network. Banners
 * are picked anew on each getBanner call, skipping networks that earlier failures disabled.
 * Consent and lifecycle calls fan out to every network in use.
 */
package com.sylerel.medical.app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.config.SearchUtils
import app.log.Logger2
import app.remoteconfig.RemoteConfigLoader
import com.google.gson.Gson
import com.sylerel.medical.app.ads.adsnetworks.admob.NetworkManagerAdMob
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.NetworkManagerCrossPromo
import com.sylerel.medical.app.ads.models.AdsNetworkInterstitial
import com.sylerel.medical.app.ads.models.AdsNetworksRewarded
import com.sylerel.medical.app.ads.models.AdsNetworksRule
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The app's ads: the rules from remote config, the ad networks they name, the banner waterfall,
 * interstitial and rewarded ads, and the app's own cross-promo banners as the fallback.
 */
class AdsManager {

    companion object {
        private const val TAG = "AdsManager"

        /**
         * Created on first access; by lazy synchronizes that creation, so every caller shares one
         * instance.
         */
        val adsManagerInstance: AdsManager by lazy { AdsManager() }

        /**
         * Renamed on the JVM because the property's getter already uses the name
         * getAdsManagerInstance.
         */
        @JvmName("adsManagerInstanceOf")
        fun getAdsManagerInstance(): AdsManager = adsManagerInstance

        /**
         * A static shortcut to the same call on the singleton.
         */
        suspend fun showCrossPromoBanner(adsContainer: ViewGroup) =
            adsManagerInstance.showCrossPromoBanner(adsContainer)

        /**
         * Features a rewarded ad unlocks; id names the place in analytics.
         */
        enum class Place(val id: String) {
            PdfExport("pdf-export"),
            FulltextSearch("fulltext-search"),
            ClearHistory("clear-history"),
            ExportImport("export-import"),
        }
    }

    // Network managers by the classnames the rules use
    private val registeredParams = HashMap<String, NetworkManagerBase>()
    /**
     * Each map is filled only by the network manager it is handed to in initializeAdsNetworks;
     * this class only reads the maps after that.
     */
    private val registeredBanners = HashMap<String, NetworkManagerBase>()
    private val registeredInterstitial = HashMap<String, NetworkManagerBase>()
    private val registeredRewarded = HashMap<String, NetworkManagerBase>()

    /**
     * Serializes init so concurrent callers cannot run the setup twice.
     */
    private val initMutex = Mutex()
    /**
     * Set before the setup runs, so a failed init is not retried in this process.
     */
    private var isInitialized = false

    /**
     * Empty until init parses the remote JSON.
     */
    private var adsNetworksRules: List<AdsNetworksRule> = emptyList()

    var currentRules: AdsNetworksRule? = null
        private set

    var networks: List<NetworkManagerBase> = emptyList()
        private set

    val crossPromoManager = NetworkManagerCrossPromo()

    /**
     * Replaced from a helper's failure callback; volatile lets other threads see the new helper.
     */
    @Volatile
    var interstitialAds: InterstitialAdsHelper? = null
        private set

    @Volatile
    private var rewardedAds: RewardedAdsHelper? = null

    /**
     * Whether showInterstitialAds must still run the after-show action itself; the fullscreen show
     * can change it through its callback.
     */
    private var needAfterShow = false

    /**
     * Runs once: remote config, rules, networks, interstitial and rewarded ads, cross-promo. A
     * failure is logged and leaves the ads that were set up so far.
     */
    suspend fun init(activity: Activity) = initMutex.withLock {
        // A second call returns at once, even when the first one failed.
        if (isInitialized) return@withLock
        isInitialized = true
        Logger2.log(TAG, AdsManagerInitLog)
        try {
            val config = SearchUtils.getAppInstance().component
            // The config is fetched and applied before adsNetworksData is read, so the rules come
            // from the latest applied config.
            config.fetchAndApply()
            val jsonStr = config.adsNetworksData
            Logger2.log(TAG, InitJsonLoadedLog)
            // Malformed JSON throws here; the throw is logged below and leaves no rules.
            adsNetworksRules = Gson().fromJson(jsonStr, AdsRulesListType().type)
            Logger2.log(TAG, InitRulesParsedLog)
            currentRules = getRules(activity)
            Logger2.log(TAG, InitRulesAssignedLog)
            // Networks are set up first because the interstitial and rewarded chains look up the
            // maps this step fills.
            initializeAdsNetworks(activity)
            Logger2.log(TAG, InitAdsNetworksInitializedLog)
            fillInterstitialAdsNetworks(activity)
            Logger2.log(TAG, InitInterstitialFilledLog)
            fillRewardedAds(activity)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger2.error(TAG, e, InitErrorLog)
        }
    }

    /**
     * The rule in use; the first of the list.
     */
    fun getRules(context: Context): AdsNetworksRule? = adsNetworksRules.firstOrNull()

    private suspend fun initializeAdsNetworks(activity: Activity) {
        Logger2.log(TAG, InitializeAdsNetworksStartLog)
        // Without rules no network is registered, but cross-promo is still set up below.
        currentRules?.let { rules ->
            val manager: NetworkManagerBase = NetworkManagerAdMob()
            // Handing over the maps is how they get filled; the lookups below read them by the
            // rules' classname.
            manager.connectParams(registeredParams)
            manager.connectBanners(registeredBanners)
            manager.connectInterstitial(registeredInterstitial)
            manager.connectRewarded(registeredRewarded)
            // Only the networks the rules name take part, with the rules' order and params
            networks = rules.adsNetworksParams.mapNotNull { params ->
                registeredParams[params.classname]?.also { it.setParams(params.orderNum, params.params) }
            }.distinct()
            initNetworks(activity)
        }
        // Runs with or without rules, so the cross-promo fallback always gets set up.
        initCrossPromo(activity)
        Logger2.log(TAG, InitializeAdsNetworksEndLog)
    }

    private fun fillInterstitialAdsNetworks(context: Context) {
        Logger2.log(TAG, FillInterstitialAdsNetworksLog)
        // Sorted with InterstitialEcpmDescending so index 0 is tried first; missing rules give an
        // empty list and a null helper.
        val helpers = currentRules?.adsNetworksInterstitial.orEmpty()
            .sortedWith(InterstitialEcpmDescending())
        interstitialAds = createInterstitial(context, helpers, 0)
    }

    /**
     * The helper for the first registered network from index on; its load failure moves to the
     * next one.
     */
    private fun createInterstitial(
        context: Context,
        helpers: List<AdsNetworkInterstitial>,
        index: Int,
    ): InterstitialAdsHelper? {
        // Past the end of the list the result is null, so interstitialAds becomes null once the
        // last network has failed.
        val item = helpers.getOrNull(index) ?: return null
        // An unregistered classname is skipped by moving on to the next index.
        val networkManager = registeredInterstitial[item.classname]
            ?: return createInterstitial(context, helpers, index + 1)
        // The lambda runs on the helper's load failure and installs the next network's helper.
        // With A, X, B and X unregistered, the field holds A, then B, then null.
        return networkManager.createInterstitial(context, item.params.unitId) {
            interstitialAds = createInterstitial(context, helpers, index + 1)
        }
    }

    private fun fillRewardedAds(context: Context) {
        Logger2.log(TAG, FillRewardedAdsStartLog)
        // Sorted with RewardedEcpmDescending so index 0 is tried first; missing rules give an
        // empty list.
        val helpers = currentRules?.adsNetworksRewarded.orEmpty()
            .sortedWith(RewardedEcpmDescending())
        Logger2.log(TAG, FillRewardedAdsCountLog(helpers))
        rewardedAds = createRewarded(context, helpers, 0)
    }

    private fun createRewarded(
        context: Context,
        helpers: List<AdsNetworksRewarded>,
        index: Int,
    ): RewardedAdsHelper? {
        // The same chain as createInterstitial: unregistered entries are skipped, the end of the
        // list gives null, and a failure installs the next helper.
        val item = helpers.getOrNull(index) ?: return null
        val networkManager = registeredRewarded[item.classname]
            ?: return createRewarded(context, helpers, index + 1)
        Logger2.log(TAG, RewardCreateLog(item))
        return networkManager.createRewarded(context, item.params.unitId) {
            rewardedAds = createRewarded(context, helpers, index + 1)
        }
    }

    /**
     * The banner of the highest-ecpm network not disabled, or null when none is left. Its failed
     * load disables that network, then calls next, which asks for a banner again.
     */
    suspend fun getBanner(
        activity: Activity,
        parentFrameAds: ViewGroup,
        next: () -> Any?,
    ): AdsBannerBaseHelper? {
        // The list is rebuilt on each call, so a network disabled after an earlier failure drops
        // out and the next one in order is used.
        val helpers = currentRules?.adsNetworksBanner.orEmpty()
            .filter { !it.is_disabled && registeredBanners.containsKey(it.classname) }
            .sortedWith(BannerEcpmDescending())
        Logger2.log(TAG, BannerListLog(helpers))
        // Null when every banner network is disabled or unregistered.
        val adsNetworkBanner = helpers.firstOrNull() ?: return null
        // getValue always finds an entry, because the filter kept only classnames present in
        // registeredBanners.
        val networkManager = registeredBanners.getValue(adsNetworkBanner.classname)
        val banner = networkManager.createBanner(
            activity,
            parentFrameAds,
            adsNetworkBanner.params.unitId,
            BannerDisableAndNext(DisableAdsNetworkBanner(this), adsNetworkBanner) { next() }
        )
        // The sponsored label needs an AppCompatActivity and touches views, so it is set on the
        // main thread; immediate skips the dispatch when the call is already there.
        if (activity is AppCompatActivity) {
            withContext(Dispatchers.Main.immediate) {
                setSponsoredTextVisibility(activity, networkManager)
            }
        }
        return banner
    }

    /**
     * Shows an interstitial when PreferencesHelper says one is due and one is ready; then
     * afterFullscreenShow runs when it is closed or fails to show. Otherwise it runs at once.
     */
    suspend fun showInterstitialAds(activity: Activity, afterFullscreenShow: () -> Any?) {
        Logger2.log(TAG, InterstitialAdsPrefixLog { interstitialAds })
        // Wraps the caller's action with a log line, so both paths log the same way.
        val after: () -> Unit = {
            Logger2.log(TAG, InterstitialAfterShowLog)
            afterFullscreenShow()
        }
        withContext(Dispatchers.Main.immediate) {
            // Reset on every call, so a value left over from an earlier show is not reused.
            needAfterShow = true
            val ads = interstitialAds
            if (PreferencesHelper.isNeedFullscreenAdsShow(activity) && ads != null && ads.isReady()) {
                Logger2.log(TAG, InterstitialCheckLog)
                // The last lambda lets the fullscreen show set needAfterShow; if it stays true,
                // the action runs at once below.
                showInterstitialAdsFullscreen({ ads }, activity, after) { needAfterShow = it }
            }
            // Also reached when no ad is due, none exists or it is not ready, so the caller's
            // action still runs in those cases.
            if (needAfterShow) {
                after()
            }
        }
    }

    fun getRewardedAds(): RewardedAdsHelper? = rewardedAds

    /** The cross-promo loop; it watches the container's lifecycle, so it runs on the main thread. */
    suspend fun showCrossPromoBannerAdsNew(adsContainer: ViewGroup) = withContext(Dispatchers.Main) {
        observeCrossPromoBanners(this@AdsManager, adsContainer)
    }

    /**
     * The main screen's fallback when no network gives a banner.
     */
    suspend fun showAds(adsContainer: ViewGroup, activity: Activity) {
        showCrossPromoBanner(adsContainer)
    }

    fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean) {
        StaticData.setNonPersonalizedAds(nonPersonalized)
        // Before init, networks is empty, so only StaticData records the choice.
        networks.forEach { it.setNonPersonalizedAdsStatus(context, nonPersonalized) }
    }

    fun destroy(activity: Activity) {
        // Each lifecycle call reaches every network in use; before init there are none.
        networks.forEach { it.onDestroy(activity) }
    }

    fun pause(activity: Activity) {
        networks.forEach { it.onPause(activity) }
    }

    fun resume(activity: Activity) {
        networks.forEach { it.onResume(activity) }
    }
}
