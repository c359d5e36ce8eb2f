/*
 * Loads app settings from Firebase Remote Config into the mutable fields of RemoteConfigLoader,
 * each starting at a built-in value. fetchAndApply first registers a defaults map built from those
 * values, awaits fetchAndActivate under a coroutine timeout, then copies each key into its field.
 * JSON-valued keys are parsed with Gson, which uses a custom adapter for CrossPromoSettings; a
 * parse failure keeps the previous object and is reported to Crashlytics. Any other failure is
 * caught once for the whole flow, so fields assigned before it keep their new values and the later
 * ones keep their old values. getSpellcheckForLang then resolves the per-language spellcheck entry
 * from the loaded config.
 */
package app.remoteconfig

import android.graphics.Color
import android.text.TextUtils
import com.sylerel.medical.app.application.MyApplication.Companion.appContext
import app.imagesearch.WelreRaServiceParams
import app.links.ActionDispatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sylerel.medical.app.ads.models.CrossPromoSettings
import com.sylerel.medical.app.ads.models.CrossPromoSettingsAdapter
import com.sylerel.medical.app.ads.models.toCrossPromoSettings
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.MenuAnimationsParams
import com.sylerel.medical.app.ui.common.MenuItemParams
import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheck
import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheckForLang
import com.sylerel.medical.app.utils.remoteConfig.models.RewardByEnterAppConfig
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.log.FileUtils
import app.log.Logger2
import app.config.SearchUtils
import app.log.WidgetPackLoader
import java.io.File
import kotlinx.coroutines.launch

class RemoteConfigLoader {

    // Constants
    companion object {
        /**
         * Set on first access by InitStep, under a lock, so concurrent first callers share one
         * instance.
         */
        @Volatile
        var instance: RemoteConfigLoader? = null

        /**
         * Serialized by buildDefaults as the default "crosspromo_settings" JSON and used as the
         * initial crossPromoSettings, so with no remote override the parsed value matches this
         * one.
         */
        val defaultCrossPromoSettings: CrossPromoSettings =
            toCrossPromoSettings(
                "#5FD1DF",
                "#5C16CC",
                45_000,
                false,
                5
            )

        /**
         * Holds only the "all" key, so getSpellcheckForLang resolves every language to this single
         * entry until a remote config adds per-language keys.
         */
        val defaultSpellcheckConfig = ConfigSpellcheck(
            mapOf(
                "all" to ConfigSpellcheckForLang(false)
            )
        )

        /**
         * Serialized into the "reward_by_enter_app_config" default and used as the starting
         * rewardByEnterAppConfig; a remote JSON that parses replaces the whole object.
         */
        val defaultRewardByEnterAppConfig = RewardByEnterAppConfig(
            1,
            mapOf(
                1 to 3,
                2 to 3,
                3 to 5,
                10 to 10,
            )
        )

        /**
         * Its Gson form becomes the "features_search_by_image_service_params" default.
         */
        val defaultWelreRaParams = WelreRaServiceParams()

        /**
         * An empty map, so the default "menu_animations_params" JSON carries no per-item entries.
         */
        val defaultMenuAnimationsParams = MenuAnimationsParams(emptyMap<String, MenuItemParams>())

    }

    // Dialog strings
    val dialogStringsStore = ActionDispatcher(17)

    // Actual config fields
    var adsNetworksData = FileUtils.readAsset(appContext, "adsnetworks.json") ?: "[]"

    /**
     * These starting values equal the defaults in buildDefaults, so a missing remote key leaves a
     * field effectively unchanged; a field is only reassigned inside fetchAndApply, after the
     * fetch succeeds.
     */
    var rateDialogDayDifference = 0
    var rateDialogFirstStartCount = 2
    var rateDialogAfterFirstDayDifference = 6
    var rateDialogIsNewInAppReview = false

    var fullscreenAdsCountFromInstall = 3
    var fullscreenAdsCountFromStartApp = 0
    var fullscreenAdsCycleCount = 4

    var scannerActiveCountFromInstall = 3
    var scannerActiveCountToStartAds = 2

    var crossPromoSettings: CrossPromoSettings =
        defaultCrossPromoSettings

    // The cross-promo banners, a JSON list; empty leaves the saved or bundled list
    var crossPromoBanners = ""

    /**
     * Color.parseColor reads eight hex digits as #AARRGGBB, so the cancel colour has alpha 0x99 =
     * 153 of 255 while the six-digit ones are fully opaque.
     */
    var scannerOkColor = Color.parseColor("#5FD1DF")
    var scannerCancelColor = Color.parseColor("#99a5a299")
    var scannerBayPremiumColor = Color.parseColor("#5896F4")

    var pdfExportJsonUrl = ""
    var pdfExportRepeatCount = 4
    var pdfExportRepeatSpeed = 1

    var promoLinksUrl = ""

    /** Screen switches: links under an article follow "feature_promo_links". */
    class Settings {
        var showLinksInDetailView = false
    }

    /**
     * A single instance whose property is set in place, so code holding this reference sees the
     * update without re-reading the field.
     */
    val settings = Settings()

    /**
     * Replaced by assignment, never mutated here; callers should go through getSpellcheckForLang
     * instead of indexing langs directly.
     */
    var spellcheckConfig = defaultSpellcheckConfig

    var selsaLinPackUrl = ""
    var selsaLinDayDifference = 7

    var selsaLinDaysBeforePurchaseScreen = 1

    var rewardByEnterAppConfig = defaultRewardByEnterAppConfig

    var fulltextActiveCountFromInstall = 3
    var authServiceSoundex1 = ""
    var authServiceSoundexPart = ""
    var welreRaParams = defaultWelreRaParams

    var menuAnimationsParams = defaultMenuAnimationsParams

    var showButtonWelreRa = false


    var selsaLinViewsRewardedBeforePurchase = 0

    /**
     * Meant to run after construction, because buildDefaults reads the asset-loaded
     * adsNetworksData and the current theme colour; on a later call the defaults use whatever
     * adsNetworksData the previous call fetched.
     */
    suspend fun fetchAndApply() {
        Logger2.debug("RemoteConfig") { "start loading" }
        Logger2.debug("AdsManager") { "waiting for remote config" }
        try {
            // A new Gson per call; pretty printing only shapes the default JSON strings written by
            // buildDefaults and does not affect parsing.
            val gson = GsonBuilder().apply {
                registerTypeAdapter(CrossPromoSettings::class.java, CrossPromoSettingsAdapter())
                setPrettyPrinting()
            }.create()


            // 1. DEFAULTS MAP

            val defaults = buildDefaults(gson)

            // The default-app instance.
            val remoteConfig = FirebaseRemoteConfig.getInstance()

            // Firebase's own fetch timeout of 30 s sits just under the 30_500 ms coroutine timeout
            // below, so the Firebase limit normally fires first.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(30)
                .build()

            // Not awaited
            remoteConfig.setConfigSettingsAsync(configSettings)

            // Awaited so the defaults are registered before fetching; every getLong, getString and
            // getBoolean below falls back to these values for keys the server does not send.
            remoteConfig.setDefaultsAsync(defaults).await()
            Logger2.debug("RemoteConfig") { "defaults set" }

            remoteConfig.setDefaultsAsync(defaults).await()
            Logger2.debug("RemoteConfig") { "before fetch" }

            // 3. FETCH

            withTimeout(30_500) {
                // If this throws or the 30.5 s timeout expires, control jumps to the outer catch
                // and none of the assignments below run, so every field keeps its previous value.
                remoteConfig.fetchAndActivate().await()
            }
            Logger2.debug("RemoteConfig") { "after fetch" }

            // toInt keeps only the low 32 bits of the Long, so a remote 4294967298 would arrive as
            // 2.
            rateDialogFirstStartCount = remoteConfig.getLong("rate_dialog_first_start_count").toInt()

            rateDialogDayDifference =
                remoteConfig.getLong("rate_dialog_currents_day_difference").toInt()
            rateDialogAfterFirstDayDifference =
                remoteConfig.getLong("rate_dialog_after_the_first_currents_day_difference").toInt()
            rateDialogIsNewInAppReview = remoteConfig.getBoolean("rate_dialog_is_new_in_app_review")

            // fullscreen ads

            fullscreenAdsCountFromInstall =
                remoteConfig.getLong("fullscreen_ads_count_from_install").toInt()
            fullscreenAdsCountFromStartApp =
                remoteConfig.getLong("fullscreen_ads_count_from_start_app").toInt()

            fullscreenAdsCycleCount =
                remoteConfig.getLong("fullscreen_ads_cycle_count").toInt()
            // With no remote key this becomes the asset content or "[]" supplied through the
            // defaults map.
            adsNetworksData = remoteConfig.getString("adsNetworksData")
            Logger2.debug("RemoteConfig") { "adsNetworksData=$adsNetworksData" }

            // cross promo

            val jsonCrossPromoSettings =
                remoteConfig.getString("crosspromo_settings")
            Logger2.debug("RemoteConfig") { "crosspromo_settings length=${jsonCrossPromoSettings.length}" }

            // An empty string keeps the current settings; with no remote key the non-empty default
            // JSON is parsed again through the adapter.
            if (jsonCrossPromoSettings.isNotEmpty())
                try {
                    crossPromoSettings = gson.fromJson(
                        jsonCrossPromoSettings,
                        CrossPromoSettings::class.java
                    )
                } catch (e: Exception) {
                    val logData =
                        "jsonStr is '${jsonCrossPromoSettings}'"

                    // Nested so that a Crashlytics failure is only logged locally and does not
                    // escape to the outer catch, which would skip every remaining key.
                    try {
                        if (!TextUtils.isEmpty(logData))
                            FirebaseCrashlytics.getInstance().log(logData)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (t: Throwable) {
                        Logger2.logException(e)
                        Logger2.logException(t)
                    }
                }

            crossPromoBanners = remoteConfig.getString("crosspromo_banners")

            // rewarded (spec)

            scannerActiveCountFromInstall =
                remoteConfig.getLong("scanner_active_count_from_install").toInt()
            scannerActiveCountToStartAds =
                remoteConfig.getLong("scanner_active_count_to_start_ads").toInt()
            // The three dialog string sets are passed to the same store in a fixed order: scanner,
            // share menu, then other rewarded features.
            val scannerRewardedConfig =
                remoteConfig.getString("scanner_active_rewarded_dialog_strings")
            dialogStringsStore.addString(scannerRewardedConfig)

            val shareRewardedConfig = remoteConfig.getString("menu_share_strings")
            dialogStringsStore.addString(shareRewardedConfig)

            val otherRewardedConfig = remoteConfig.getString("rewarded_features")
            dialogStringsStore.addString(otherRewardedConfig)

            // rewarded (colors): a colour that does not parse keeps its current value

            scannerOkColor = runCatching {
                Color.parseColor(remoteConfig.getString("scanner_active_rewarded_dialog_ok_color"))
            }.getOrDefault(scannerOkColor)
            scannerCancelColor = runCatching {
                Color.parseColor(remoteConfig.getString("scanner_active_rewarded_dialog_cancel_color"))
            }.getOrDefault(scannerCancelColor)
            scannerBayPremiumColor = runCatching {
                Color.parseColor(remoteConfig.getString("scanner_active_rewarded_dialog_bay_premium_color"))
            }.getOrDefault(scannerBayPremiumColor)

            // PDF Export feature

            pdfExportJsonUrl =
                remoteConfig.getString("pdf_export_json_url")

            // Stored as given, with no range check; a zero or negative remote value reaches the
            // field as is.
            pdfExportRepeatCount =
                remoteConfig.getLong("pdf_export_repeat_count").toInt()

            pdfExportRepeatSpeed =
                remoteConfig.getLong("pdf_export_repeat_speed").toInt()

            // Promo links feature

            settings.showLinksInDetailView = remoteConfig.getBoolean("feature_promo_links")

            promoLinksUrl =
                remoteConfig.getString("promo_links_url")

            // Values read but not used

            remoteConfig.getLong("adCel_banner_refresh_interval")

            remoteConfig.getString("export_import_icon_json_url")

            remoteConfig.getLong("export_import_icon_repeat_count")

            remoteConfig.getLong("export_import_icon_repeat_speed")

            // spellcheck

            val jsonStrSpellcheck =
                remoteConfig.getString("config_spellcheck")
            Logger2.debug("RemoteConfig") { "config_spellcheck length=${jsonStrSpellcheck.length}" }

            // Same parse-or-keep pattern as crosspromo_settings; an empty string leaves the
            // default config with its single "all" entry.
            if (jsonStrSpellcheck.isNotEmpty())
                try {
                    spellcheckConfig =
                        gson.fromJson(jsonStrSpellcheck, ConfigSpellcheck::class.java)
                } catch (e: Exception) {
                    val logData =
                        "jsonStrSpellcheck is '${jsonStrSpellcheck}'"

                    try {
                        if (!TextUtils.isEmpty(logData))
                            FirebaseCrashlytics.getInstance().log(logData)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (t: Throwable) {
                        Logger2.logException(e)
                        Logger2.logException(t)
                    }
                }

            // reward by enter app

            val jsonRewardByEnterAppConfig =
                remoteConfig.getString("reward_by_enter_app_config")
            Logger2.debug("RemoteConfig") { "reward_by_enter_app_config length=${jsonRewardByEnterAppConfig.length}" }

            // Unlike the cross-promo and spellcheck cases, a parse failure here is also written to
            // Logger2 before going to Crashlytics.
            if (jsonRewardByEnterAppConfig.isNotEmpty())
                try {
                    rewardByEnterAppConfig =
                        gson.fromJson(jsonRewardByEnterAppConfig, RewardByEnterAppConfig::class.java)
                } catch (e: Exception) {
                    Logger2.error(
                        "RemoteConfig",
                        e
                    ) { "failed to parse reward_by_enter_app_config" }
                    val logData =
                        "jsonRewardByEnterAppConfig is '${jsonRewardByEnterAppConfig}'"

                    try {
                        if (!TextUtils.isEmpty(logData))
                            FirebaseCrashlytics.getInstance().log(logData)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (t: Throwable) {
                        Logger2.logException(e)
                        Logger2.logException(t)
                    }
                }

            fulltextActiveCountFromInstall =
                remoteConfig.getLong("fulltext_active_count_from_install").toInt()

            // The default is the current StaticData.themeColor, so without a remote key the same
            // value is passed back to updateThemeColor. toInt keeps the low 32 bits, so 4294901760
            // (0xFFFF0000) arrives as -65536.
            remoteConfig.getLong("theme_color")
                .toInt()
                .let {
                    StaticData.updateThemeColor(it)
                }

            // Premium Bay

            selsaLinPackUrl =
                remoteConfig.getString("premium_bay_pack_url")

            selsaLinDayDifference =
                remoteConfig.getLong("premium_bay_day_difference").toInt()

            selsaLinDaysBeforePurchaseScreen =
                remoteConfig.getLong("premium_bay_number_of_days_before_purchase_screen").toInt()

            selsaLinViewsRewardedBeforePurchase =
                remoteConfig.getLong("premium_bay_number_of_views_rewarded_before_purchase_screen")
                    .toInt()

            Logger2.debug("WidgetPackLoader") { "selsaLinPackUrl=$selsaLinPackUrl" }
            // Launched in the application's appScope, so fetchAndApply continues without waiting,
            // and an exception inside the launched load is not caught by the outer catch here.
            SearchUtils.getAppInstance().let { app -> app.appScope.launch { WidgetPackLoader.load(app, selsaLinPackUrl, File(app.filesDir, "premium_bay_packs")) } }

            authServiceSoundex1 = remoteConfig.getString("auth_service_soundex1")
            authServiceSoundexPart = remoteConfig.getString("auth_service_soundexpart")

            // search by image

            val jsonFeaturesWelreRaServiceParams =
                remoteConfig.getString("features_search_by_image_service_params")

            // A parse failure keeps the previous welreRaParams, which is the no-argument default
            // until a remote value has parsed.
            if (jsonFeaturesWelreRaServiceParams.isNotEmpty())
                try {
                    welreRaParams =
                        gson.fromJson(
                            jsonFeaturesWelreRaServiceParams,
                            WelreRaServiceParams::class.java
                        )
                } catch (e: Exception) {
                    Logger2.error(
                        "RemoteConfig",
                        e
                    ) { "failed to parse features_search_by_image_service_params" }
                    val logData =
                        "jsonFeaturesWelreRaServiceParams is '${jsonFeaturesWelreRaServiceParams}'"

                    try {
                        if (!TextUtils.isEmpty(logData))
                            FirebaseCrashlytics.getInstance().log(logData)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (t: Throwable) {
                        Logger2.logException(e)
                        Logger2.logException(t)
                    }
                }

            // menu animations

            val jsonMenuAnimationsParams =
                remoteConfig.getString("menu_animations_params")

            // An unparsable value leaves menuAnimationsParams as it was, initially the empty-map
            // default.
            if (jsonMenuAnimationsParams.isNotEmpty())
                try {
                    menuAnimationsParams =
                        gson.fromJson(
                            jsonMenuAnimationsParams,
                            MenuAnimationsParams::class.java
                        )
                } catch (e: Exception) {
                    Logger2.error(
                        "RemoteConfig",
                        e
                    ) { "failed to parse menu_animations_params" }
                    val logData =
                        "jsonMenuAnimationsParams is '${jsonMenuAnimationsParams}'"

                    try {
                        if (!TextUtils.isEmpty(logData))
                            FirebaseCrashlytics.getInstance().log(logData)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (t: Throwable) {
                        Logger2.logException(e)
                        Logger2.logException(t)
                    }
                }

            // Assigned last, so any earlier uncaught failure leaves it at its previous value.
            showButtonWelreRa = remoteConfig.getBoolean("show_button_search_by_image")

        } catch (e: Throwable) {
            // NonCancellable lets the logging step run even when the failure is this coroutine's
            // own cancellation, including the TimeoutCancellationException thrown by withTimeout.
            withContext(NonCancellable) {
                Logger2.error("RemoteConfig", e) { "remote config loading failed" }
            }
        }
    }

    /**
     * Maps each Remote Config key to its fallback. Scalars mirror the field initializers, and JSON
     * keys hold the Gson form of the companion defaults, written with the caller's Gson so the
     * CrossPromoSettings adapter is applied. Only adsNetworksData and theme_color are taken from
     * current state rather than constants.
     */
    fun buildDefaults(gson: Gson) =
        HashMap<String, Any>().apply {
            put("rate_dialog_first_start_count", 2)
            put("rate_dialog_currents_day_difference", 0)
            put("rate_dialog_after_the_first_currents_day_difference", 6)
            put("rate_dialog_is_new_in_app_review", false)
            put("fullscreen_ads_count_from_install", 3)
            put("fullscreen_ads_count_from_start_app", 0)
            put("fullscreen_ads_cycle_count", 4)
            // Uses the value loaded from the bundled asset, so a missing remote key yields the
            // asset content or "[]".
            put("adsNetworksData", adsNetworksData)
            put("crosspromo_settings", gson.toJson(defaultCrossPromoSettings))
            put("crosspromo_banners", "")
            put("scanner_active_count_from_install", 3)
            put("scanner_active_count_to_start_ads", 2)
            put("scanner_active_rewarded_dialog_ok_color", "#5FD1DF")
            put("scanner_active_rewarded_dialog_cancel_color", "#99a5a299")
            put("scanner_active_rewarded_dialog_bay_premium_color", "#5896F4")
            put("pdf_export_json_url", "")
            put("pdf_export_repeat_count", 4)
            put("pdf_export_repeat_speed", 1)
            put("feature_promo_links", false)
            put("promo_links_url", "")
            put("adCel_banner_refresh_interval", 25)
            put("config_spellcheck", gson.toJson(defaultSpellcheckConfig))
            put("reward_by_enter_app_config", gson.toJson(defaultRewardByEnterAppConfig))
            put("main_page_view_type", -1)
            put("fulltext_active_count_from_install", 3)
            // Reads the current value at call time, so a theme colour applied by an earlier fetch
            // becomes the new fallback.
            put("theme_color", StaticData.themeColor)
            put("premium_bay_pack_url", "")
            put("premium_bay_day_difference", 7)
            put("premium_bay_number_of_days_before_purchase_screen", 1)
            put("premium_bay_number_of_views_rewarded_before_purchase_screen", 0)
            put("auth_service_soundex1", "")
            put("auth_service_soundexpart", "")
            put("features_search_by_image_service_params", gson.toJson(defaultWelreRaParams))
            put("menu_animations_params", gson.toJson(defaultMenuAnimationsParams))
            put("show_button_search_by_image", false)
        }

    /**
     * Looks up the exact StaticData.lang first, then the "all" entry, and otherwise builds
     * ConfigSpellcheckForLang(false). For example, with langs = {"all": x, "en": y}, lang "en"
     * gives y and lang "de" gives x; an empty map gives the new fallback object.
     */
    fun getSpellcheckForLang(): ConfigSpellcheckForLang =
        if (spellcheckConfig.langs.containsKey(StaticData.lang))
            spellcheckConfig.langs[StaticData.lang]!!
        else if (spellcheckConfig.langs.containsKey("all"))
            spellcheckConfig.langs["all"]!!
        else
            ConfigSpellcheckForLang(false)
}
