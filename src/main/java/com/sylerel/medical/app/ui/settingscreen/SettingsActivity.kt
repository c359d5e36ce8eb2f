/*
 * Hosts the settings screen on the platform preference framework and reports setting changes to
 * analytics when the screen is left. onCreate calls setupScreen only when StaticData is already
 * loaded; otherwise it sends the user back to the splash screen. setupScreen snapshots the current
 * StaticData values, reloads StaticData and then runs the base onCreate. onPostCreate inflates the
 * preferences and attaches the shared SettingsChangeListener to them through bindPreference.
 * onPause compares the snapshot with the stored preferences, sets
 * StaticData.isSettingsChangeNeedRestartApp for each difference and restarts to splash if the
 * activity is finishing.
 */
package com.sylerel.medical.app.ui.settingscreen

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceManager
import android.view.MenuItem

import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils

import core.getAppInstance
import settings.BaseSettingsActivity
import app.settings.PremiumClickListener
import app.settings.SettingsChangeListener

@Suppress("deprecation")
class SettingsActivity : BaseSettingsActivity() {

    companion object {
        /**
         * Starting value of savedFontSize until setupScreen copies the real font size.
         */
        const val UNSET = 0
    }

    /**
     * These saved* fields hold the values in effect when the screen opened; onPause compares them
     * against SharedPreferences to detect changes.
     */
    var savedTheme = -1
    var savedThemeColor: Int = -1
    var savedLang: String? = null
    var savedFontSize = UNSET
    var savedImagesOffline: Boolean? = null
    /**
     * Set only in setupScreen, and onPause dereferences it with !!.
     */
    var prefs: SharedPreferences? = null
    /**
     * One listener instance, built with this activity, is shared by every preference passed to
     * bindPreference.
     */
    val preferenceChangeListener = SettingsChangeListener(this)

    /**
     * Wraps the base context through LocaleHelper before attaching so resources resolve in the
     * chosen language; SplitCompat.installActivity makes dynamic-feature split resources available
     * to this activity.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
        SplitCompat.installActivity(this)
    }

    /**
     * Attaches the shared listener, then feeds it the currently stored value once so the initial
     * state is shown. The stored type is unknown, so it tries getString, getBoolean, getInt and
     * then getLong; SharedPreferences getters throw ClassCastException on a type mismatch, which
     * moves on to the next getter. For example, a checkbox key fails getString and succeeds with
     * getBoolean. A missing key never throws, so it is reported as "". If getLong also fails, the
     * exception propagates.
     */
    fun bindPreference(preference: Preference) {
        preference.onPreferenceChangeListener = preferenceChangeListener
        try {
            val sharedPrefString =
                PreferenceManager.getDefaultSharedPreferences(preference.context).getString(preference.key, "")
            preferenceChangeListener.onPreferenceChange(preference, sharedPrefString)
        } catch (_: Exception) {
            try {
                val sharedPrefBool =
                    PreferenceManager.getDefaultSharedPreferences(preference.context).getBoolean(preference.key, true)
                preferenceChangeListener.onPreferenceChange(preference, sharedPrefBool)
            } catch (_: Exception) {
                try {
                    val sharedPrefInt =
                        PreferenceManager.getDefaultSharedPreferences(preference.context).getInt(preference.key, 0)
                    preferenceChangeListener.onPreferenceChange(preference, sharedPrefInt)
                } catch (_: Exception) {
                    val sharedPrefLong =
                        PreferenceManager.getDefaultSharedPreferences(preference.context).getLong(preference.key, 0)
                    preferenceChangeListener.onPreferenceChange(preference, sharedPrefLong)
                }
            }
        }
    }

    /**
     * The snapshot must be taken before StaticData.load, so that onPause compares against the
     * values from before this visit.
     */
    fun setupScreen(savedInstanceState: Bundle?) {
        prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)

        savedTheme = StaticData.theme
        savedThemeColor = StaticData.themeColor
        savedLang = StaticData.lang
        savedFontSize = StaticData.fontSize
        savedImagesOffline = StaticData.images_offline

        StaticData.load(this, true)
        // This activity's super.onCreate is called from here when StaticData is already loaded.
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings)
        // The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected; the
        // !! requires the base class delegate to supply an action bar.
        delegate.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        TrackerUtils.trackerScreen(getString(R.string.qqq_SettingsActivity))
    }

    /**
     * No headers are built; preferences are added directly in onPostCreate, and onIsMultiPane
     * returning false keeps a single pane.
     */
    @Deprecated("Deprecated in Java")
    override fun onBuildHeaders(target: List<Header>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (StaticData.isLoaded) setupScreen(savedInstanceState)
        else {
            // super.onCreate still has to run on this path, because Android requires it before the
            // activity hands off to restartToSplash.
            super.onCreate(savedInstanceState)
            getAppInstance().restartToSplash(this)
        }
    }

    override fun onIsMultiPane(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routed through onBackPressed, so the change checks in onPause run as the
                // activity finishes.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() { // When any of the prefernce changes send tracker to analytics
        // Each check uses the same key and default that the preference is stored under. For
        // example, if savedFontSize is 15 and the stored fontSize is 18, the restart flag is set
        // and a size event carrying StaticData.fontSize is sent.
        if (savedFontSize != prefs!!.getInt("fontSize", 15)) {
            StaticData.isSettingsChangeNeedRestartApp = true
            val title = getString(R.string.tracker_action)
            TrackerUtils.trackerEvent(title, getString(R.string.tracker_change_size), "" + StaticData.fontSize)
        }
        if (savedLang != prefs!!.getString("lang", StaticData.DEFAULT_LANG)) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.tracker_action), getString(R.string.tracker_change_lang), StaticData.lang)
        }
        // Theme and theme colour are stored by ListPreference as strings, so they are parsed with
        // toInt before being compared with the int snapshot.
        if (savedTheme != prefs!!.getString("theme", "0")!!.toInt()) {
            StaticData.isSettingsChangeNeedRestartApp = true
            val action = getString(R.string.tracker_action)
            TrackerUtils.trackerEvent(action, getString(R.string.tracker_change_theme), "" + StaticData.theme)
        }
        if (savedThemeColor != prefs!!.getString("theme_color", "0")!!.toInt()) {
            StaticData.isSettingsChangeNeedRestartApp = true
            val action = getString(R.string.tracker_action)
            TrackerUtils.trackerEvent(action, getString(R.string.tracker_change_theme), "" + StaticData.themeColor)
        }
        if (savedImagesOffline != prefs!!.getBoolean("images_offline", false)) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.tracker_action), getString(R.string.tracker_change_imagesOffline),
                java.lang.String.valueOf(StaticData.images_offline))
        }

        var mainViewTypeInt = prefs!!.getString("main_page_view_type", "0")!!.toInt()
        // This check compares against StaticData.mainPageViewType() rather than a snapshot taken
        // in setupScreen.
        if (StaticData.mainPageViewType() != mainViewTypeInt) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.settingsChangeMainView(mainViewTypeInt)
        }
        // The restart happens only when the activity is finishing, so sending it to the background
        // does not restart the app; it runs before super.onPause.
        if (isFinishing && StaticData.isSettingsChangeNeedRestartApp) getAppInstance().restartToSplash(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Preferences are added here, after setupScreen has run the base onCreate.
        addPreferencesFromResource(R.xml.prefsettings)

        val extendedSettings = findPreference("extended_settings")
        val isAdsDisabled = PreferencesHelper.isAdsDisabled(baseContext)
        // Without ads disabled, images_offline is forced unchecked, which also writes false if the
        // preference is persistent, and clicks go to PremiumClickListener instead of the change
        // listener.
        if (isAdsDisabled) {
            bindPreference(findPreference("images_offline"))
        } else {
            val imagesOffline = findPreference("images_offline") as CheckBoxPreference
            imagesOffline.isChecked = false
            imagesOffline.onPreferenceClickListener = PremiumClickListener(this)
        }

        // тип отображения главной страницы
        val mainPageViewType = findPreference("main_page_view_type")

        (findPreference("general_settings") as PreferenceCategory).removePreference(mainPageViewType)

        // язык
        val pLang = findPreference("lang") as ListPreference
        // A list with no stored value is given the index of the current StaticData value before it
        // is bound.
        if (pLang.value == null) {
            pLang.setValueIndex(pLang.findIndexOfValue(StaticData.lang))
        }
        // Bind the stored value to the change listener
        bindPreference(pLang)
        // размер шрифта
        bindPreference(findPreference("fontSize"))
        // тема
        val pTheme = findPreference("theme") as ListPreference
        if (pTheme.value == null) {
            pTheme.setValueIndex(pTheme.findIndexOfValue(StaticData.theme.toString()))
        }
        pTheme.setDefaultValue(StaticData.theme)
        bindPreference(pTheme)
        // цвет темы
        val themeColor = findPreference("theme_color") as ListPreference
        if (themeColor.value == null) {
            themeColor.setValueIndex(themeColor.findIndexOfValue(StaticData.themeColor.toString()))
        }
        themeColor.setDefaultValue(StaticData.themeColor)
        bindPreference(themeColor)
        // start mode: the list is not persisted itself, so it starts from the stored int
        val startMode = findPreference("start_mode") as ListPreference
        startMode.value = StaticData.getStartMode().toString()
        bindPreference(startMode)
    }

    /**
     * onResume, onStart and onStop add nothing beyond the base class behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
