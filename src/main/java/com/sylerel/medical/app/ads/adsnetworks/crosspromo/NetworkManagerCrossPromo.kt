/*
 * Loads cross-promotion banner definitions from JSON and builds a display helper for one of them
 * inside a given container. init picks the JSON source and feeds it to configureAds, which fills
 * the shared banners list. createBanner asks getBannerData for a candidate and wraps it in a
 * helper matching its display type, or a default helper when none is returned. Call init before
 * createBanner, or the list stays empty and only the default helper is produced.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.ViewGroup
import com.sylerel.medical.app.ads.AdsConst.AD_FORMAT
import com.sylerel.medical.app.ads.AdsConst.CROSS_BANNER_TYPE
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.getBanner
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasBayPremiumSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasHttpSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasShareSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.helper.JsonHelper
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2 as LogUtils
import org.json.JSONArray
import org.json.JSONException
import app.config.SearchUtils
import app.remoteconfig.RemoteConfigLoader
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import kotlin.math.min

class NetworkManagerCrossPromo {

    /**
     * Only configureAds adds to this list and nothing here clears it, so it holds every banner
     * parsed so far.
     */
    private val banners = ArrayList<BannerData>()
    companion object {
        const val TAG = "NetworkManagerCrossPromo"
    }

    /**
     * Counts banner requests in the current cycle; getBannerData resets it when the cycle's
     * interval is reached.
     */
    private var countCrossPromoShow: Int = 0
    /**
     * When true, getBannerData returns null at once, so createBanner falls back to the default
     * helper.
     */
    private var failedLoadCrossPromo = false


    private fun configureAds(links: String) {
        try {
            // A malformed string throws here before anything is added; a bad element later in the
            // loop stops parsing, but earlier banners stay in the list.
            val jsonArray = JSONArray(links)
            val size = jsonArray.length()
            for (i in 0 until size) {
                val jsonObject = jsonArray.getJSONObject(i)
                // Only entries whose adType equals the BANNER format's string form are kept; every
                // other type is logged and skipped.
                val bannerType = jsonObject.optString("adType")
                when (bannerType) {
                    AD_FORMAT.BANNER.toString() -> {
                        banners.add(jsonObject.getBanner())
                    }

                    else -> {
                        // Banner type not found
                        LogUtils.log(TAG) { "configureAds unknown type $bannerType" }
                    }
                }
            }
        }  catch (e: JSONException) {
            LogUtils.logError(TAG, e) { "configureAds" }
        }
    }

    private suspend fun getBannerData(): BannerData? = withContext(Dispatchers.Default) {
        if (failedLoadCrossPromo) return@withContext null
        // Post-increment: this request uses the old count. With an interval of 3, requests get
        // indices 0, 1 and 2, the fourth hits 3, resets the count and returns null.
        val index = countCrossPromoShow++
        if (index >= SearchUtils.getAppInstance().component.crossPromoSettings.crossPromoBannerInterval) {
            countCrossPromoShow = 0
            return@withContext null
        }
        var bannerData: BannerData? = null
        // Drops banners whose id is in the excluded set or whose uri contains the given package
        // string.
        val appsForPlan = banners.filterTo(ArrayList()) { StaticData.getExcludedIds().contains(it.id).not() && it.uri.contains("com.example.dictionary.united.states.supreme.court.cases").not() }
        if (appsForPlan.isNotEmpty()) {

            // Shuffling before a stable sort puts higher priorities first while keeping
            // equal-priority banners in random order.
            Collections.shuffle(appsForPlan)
            if (appsForPlan.size > 1) {
                appsForPlan.sortByDescending { it.priority }
            }
            val connectivityManager =
                SearchUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // getNetworkCapabilities and activeNetwork need API 23; older devices use the
            // deprecated NetworkInfo check.
            val isNetworkOn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            } else {
                connectivityManager.activeNetworkInfo?.isConnected ?: false
            }
            // Without a connection only text banners can be shown
            val adsFiltered = if (isNetworkOn) appsForPlan else appsForPlan.filter {
                it.bannerType == CROSS_BANNER_TYPE.TEXT
            }
            if (adsFiltered.isNotEmpty()) {
                // The pick is limited to the first ten entries, which are the highest-priority
                // ones. With 15 candidates only indices 0 to 9 can be drawn.
                bannerData = adsFiltered[Random().nextInt(min(adsFiltered.size, 10))]
            }
        }
        return@withContext bannerData
    }
    /**
     * Remote config JSON is preferred and cached to a file; if it is missing, the cached file is
     * used, then the bundled raw resource.
     */
    suspend fun init(activity: Activity) {
        val jsonString = SearchUtils.getAppInstance().component.crossPromoBanners
        var resultStr = JsonHelper.getJsonObject(jsonString)
        if (resultStr != null) {
            JsonHelper.setJsonToFile(activity, resultStr)
        } else {
            resultStr = JsonHelper.getJsonFromFile(activity)
        }
        if (resultStr == null) {
            resultStr =
                JsonHelper.getJsonFromRaw(activity, com.sylerel.medical.app.R.raw.ads_cross)
        }
        resultStr?.let { configureAds(it) }
    }
    /**
     * Runs on the Default dispatcher, so the helper constructors below also run off the main
     * thread.
     */
    suspend fun createBanner(parentFrameAds: ViewGroup, nextCrossPromo: () -> Unit): CrossPromoBanner = withContext(Dispatchers.Default) {
            val crossBannerData = getBannerData()
            val context = parentFrameAds.context
            // The click handler chooses its action from the URL's marker: open a web link, open
            // the premium screen, or share text. In every case it then calls nextCrossPromo.
            val clickBannerListener = { urlClick: String ->
                if (urlClick.hasHttpSign) {
                    SearchUtils.openUrl(context, urlClick)
                } else if (urlClick.hasBayPremiumSign) {
                    // substringAfter returns the text after the first slash, so "x/offer" gives
                    // "offer". With no slash it returns the whole string.
                    val screenName = urlClick.substringAfter("/")
                    context.startActivity(SelsaLinActivity.createIntent(context, "from_banner", screenName))
                } else if(urlClick.hasShareSign) {
                    val text = urlClick.substringAfter("/")
                    SearchUtils.shareText(context, text)
                }
                nextCrossPromo()
            }
            // A null candidate means the interval skip, no banners, or no text banner while
            // offline.
            if (crossBannerData == null) {
                AdsBannerCrossPromoHelperDefault(parentFrameAds)
            } else when(crossBannerData.bannerType) {
                CROSS_BANNER_TYPE.GLIDE -> AdsBannerCrossPromoHelperGlide(parentFrameAds, crossBannerData, nextCrossPromo, clickBannerListener)
                CROSS_BANNER_TYPE.LOTTIE -> AdsBannerCrossPromoHelperLottie(parentFrameAds, crossBannerData, nextCrossPromo, clickBannerListener)
                CROSS_BANNER_TYPE.TEXT -> AdsBannerCrossPromoHelperText(parentFrameAds, crossBannerData, clickBannerListener)
            }
    }
}
