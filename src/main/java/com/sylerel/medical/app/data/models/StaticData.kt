package com.sylerel.medical.app.data.models

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.config.SearchUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's settings and state for this process: read from the default preferences by init,
 * saved back by the setters. isLoaded is true once init has run in this process; screens opened
 * without it go back to the splash.
 */
object StaticData {
    const val DEFAULT_LANG = "en"
    const val INT3 = 3

    /** The base database file that the install step writes. */
    class MainFile(val fileName: String) {
        val file: File get() = SearchUtils.getAppContext().getDatabasePath(fileName)
    }

    @JvmField
    val MAIN_FILE = MainFile("base.db")

    @JvmStatic var isLoaded = false
    @JvmStatic var lang = DEFAULT_LANG
    @JvmStatic var fontSize = 15
    @JvmStatic var theme = 0
    @JvmStatic var themeColor = 0
    @JvmStatic var images_offline = false
    @JvmStatic var module_assets = false
    @JvmStatic var isSettingsChangeNeedRestartApp = false
    @JvmStatic var needUpdateSearch = false
    @JvmStatic var needAdsShow = true
    @JvmStatic var linksJson = ""
    @JvmStatic var isLowEndDevice = false

    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private fun prefs(): SharedPreferences = prefs(SearchUtils.getAppContext())

    /** Reads the settings into this object and marks the static data loaded. */
    @JvmStatic
    fun init(context: Context) {
        update(context)
        isLowEndDevice = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        isLoaded = true
    }

    /** Reads the settings again, after they changed. */
    @JvmStatic
    fun update(context: Context) {
        val p = prefs(context)
        lang = p.getString("lang", DEFAULT_LANG) ?: DEFAULT_LANG
        fontSize = p.getInt("fontSize", 15)
        theme = p.getString("theme", "0")?.toIntOrNull() ?: 0
        themeColor = p.getString("theme_color", "0")?.toIntOrNull() ?: 0
        images_offline = p.getBoolean("images_offline", false)
        linksJson = p.getString("links_json", "") ?: ""
    }

    /**
     * Reads the settings and applies the theme, with or without an action bar, to the activity
     * before its views are made.
     */
    @JvmStatic
    fun load(activity: Activity, actionBar: Boolean) {
        update(activity)
        activity.setTheme(getThemeResId(themeColor, if (theme == 0) "" else "_Dark", actionBar))
    }

    /**
     * The style for a theme colour (0 is AppTheme, any other n AppThemeN), light ("") or dark
     * ("_Dark"), with or without action bar; a colour without styles takes colour 0's.
     */
    @JvmStatic
    fun getThemeResId(color: Int, dark: String, actionBar: Boolean): Int {
        val context = SearchUtils.getAppContext()
        val name = "AppTheme" + (if (color == 0) "" else color) + dark + (if (actionBar) "" else ".NoActionBar")
        val id = context.resources.getIdentifier(name, "style", context.packageName)
        return if (id != 0 || color == 0) id else getThemeResId(0, dark, actionBar)
    }

    @JvmStatic
    fun updateThemeColor(color: Int) {
        themeColor = color
    }

    @JvmStatic
    fun mainPageViewType(): Int = prefs().getString("main_page_view_type", "0")?.toIntOrNull() ?: 0

    @JvmStatic
    fun setLanguage(context: Context, language: String) {
        lang = language
        prefs(context).edit().putString("lang", language).apply()
    }

    @JvmStatic
    fun saveSettings(context: Context, scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            prefs(context).edit()
                .putString("lang", lang)
                .putInt("fontSize", fontSize)
                .putString("theme", theme.toString())
                .putString("theme_color", themeColor.toString())
                .putBoolean("images_offline", images_offline)
                .apply()
        }
    }

    /** Stores linksJson, the links catalogue last read. */
    @JvmStatic
    fun saveLinks(context: Context, scope: CoroutineScope) {
        val json = linksJson
        scope.launch(Dispatchers.IO) { prefs(context).edit().putString("links_json", json).apply() }
    }

    @JvmStatic
    fun getLaunchCount(): Int = prefs().getInt("launch_count", 0)

    @JvmStatic
    fun setLaunchCount(context: Context, count: Int) {
        prefs(context).edit().putInt("launch_count", count).apply()
    }

    @JvmStatic
    fun isFirstLaunch(): Boolean = getLaunchCount() <= 1

    /** 0 opens the list of entries, any other value the categories. */
    @JvmStatic
    fun getStartMode(): Int = prefs().getInt("start_mode", 0)

    /** 0 review flow done, 1 rated, 2 feedback sent, 3 never, 10 not now. */
    @JvmStatic
    fun setRateStatus(status: Int) {
        prefs().edit().putInt("rate_status", status).apply()
    }

    /** The rate dialog may show again unless the user rated or said never. */
    @JvmStatic
    fun isRateAvailable(): Boolean = prefs().getInt("rate_status", 0).let { it != 1 && it != 3 }

    @JvmStatic
    fun getLastRateTime(): Long = prefs().getLong("last_rate_time", 0L)

    @JvmStatic
    fun updateLastRateTime(context: Context) {
        prefs(context).edit().putLong("last_rate_time", System.currentTimeMillis()).apply()
    }

    @JvmStatic
    fun isPrivacyAccepted(): Boolean = prefs().getBoolean("privacy_accepted", false)

    /** Records that the privacy policy was accepted. */
    @JvmStatic
    fun acceptPrivacy(context: Context) {
        prefs(context).edit().putBoolean("privacy_accepted", true).apply()
    }

    /** Non-personalised ads, as the consent answer set them. */
    @JvmStatic
    fun isNonPersonalizedAds(): Boolean = prefs().getBoolean("npa", false)


    @JvmStatic
    fun setNonPersonalizedAds(value: Boolean) {
        prefs().edit().putBoolean("npa", value).apply()
    }

    /** Ids of the cross-promo banners that are not shown. */
    @JvmStatic
    fun getExcludedIds(): Set<Int> =
        prefs().getStringSet("excluded_ids", emptySet())!!.mapNotNull { it.toIntOrNull() }.toSet()
}
