/*
 * Opens SettingsActivity from drawer item 6 of the main list and checks its preferences. The tests
 * change list and font values through the preferences' own listeners, check the premium gate on
 * offline images, and check whether leaving restarts the app through the FirstPrepare splash. A
 * restart is recognised by a FirstPrepare among the activities started after leaving. Each test
 * instance runs one LocalServer of the project's files and stops it afterwards.
 */
package com.sylerel.medical.app

import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import app.links.ui.CategoryHolder
import com.sylerel.medical.app.MoreScreens.drawer
import com.sylerel.medical.app.MoreScreens.nextStarted
import com.sylerel.medical.app.MoreScreens.prefs
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.settingscreen.SeekBarFontSizePreference
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import localserver.LocalServer
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The settings screen uses android.preference and onBackPressed, both deprecated.
 */
@Suppress("deprecation")
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /**
     * The server starts at construction, and JUnit builds a new instance for each test, so each
     * test has its own server.
     */
    private val server = LocalServer.ofProject().start()

    @After
    fun stop() = server.stop()

    private fun openSettings(): Pair<AppRunner, SettingsActivity> {
        val app = MoreScreens.startMain()
        drawer(app.current as ItemsListActivity, 6L)
        // The activity starts asynchronously, so the test waits up to 10 seconds for it.
        assertTrue(app.runUntil(10) { it.current is SettingsActivity })
        return app to app.current as SettingsActivity
    }

    /**
     * Drawer item 6: Dark, orange, a larger font and the categories are saved; leaving restarts the
     * app, whose main list opens on the tiles in them.
     */
    @Test
    fun changedSettingsAreSavedAndAppliedAfterTheRestart() {
        val (app, settings) = openSettings()
        // Each value goes through the list's change listener as the framework would send it, and
        // is stored only if the listener accepts it. theme 1, theme_color 2 and start_mode 1 are
        // what the later checks on background, toolbar and tiles assume.
        for ((key, value) in listOf("theme" to "1", "theme_color" to "2", "start_mode" to "1")) {
            val list = settings.findPreference(key) as ListPreference
            if (list.onPreferenceChangeListener.onPreferenceChange(list, value)) list.value = value
        }
        val font = settings.findPreference("fontSize") as SeekBarFontSizePreference
        // Progress 10 on the font bar; the tile title is later expected at 20sp.
        font.onProgressChanged(SeekBar(settings), 10, true)

        // Activities started so far are counted, so that only those started after leaving are
        // searched.
        val before = app.activities.size
        leave(settings)
        // The restart opens the splash, which loads the saved settings before its views.
        assertTrue(app.runUntil(10) { it.activities.drop(before).any { a -> a is FirstPrepare } })
        app.runToMain()
        val main = app.current as ItemsListActivity
        assertTrue(app.runUntil(30) { main.recyclerView!!.findViewHolderForAdapterPosition(0) != null })
        // The toolbar colour expected for theme_color 2.
        assertEquals(0xFFEF6C00.toInt(), (main.findViewById<View>(R.id.toolbar).background as ColorDrawable).color)
        // The background is resolved from the restarted activity's theme; a luminance below 0.2
        // counts as dark.
        val background = TypedValue().also { main.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }
        assertTrue(Color.luminance(background.data) < 0.2f)
        val tile = main.recyclerView!!.findViewHolderForAdapterPosition(0) as CategoryHolder
        // textSize is in pixels, so 20sp is converted with the screen's density before comparing.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, main.resources.displayMetrics), tile.titleView.textSize)
    }

    /** Without premium the offline-images box stays off; a click opens the premium screen instead. */
    @Test
    fun offlineImagesArePremiumGated() {
        val (_, settings) = openSettings()
        val box = settings.findPreference("images_offline") as CheckBoxPreference
        // Ticking the box and then running its click listener mimics a user tap. Without premium
        // the listener should undo the tick. The read defaults to true, so only a stored false
        // passes.
        assertFalse(box.isChecked)
        box.isChecked = true
        box.onPreferenceClickListener.onPreferenceClick(box)
        assertFalse(box.isChecked)
        assertFalse(prefs().getBoolean("images_offline", true))
        assertEquals(SelsaLinActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** Leaving without a change that needs it does not restart; opening before the data is loaded goes to the splash. */
    @Test
    fun restartOnlyWhenNeededAndSplashWhenDataNotLoaded() {
        val (app, settings) = openSettings()
        val before = app.activities.size
        leave(settings)
        // Runs for 2 seconds so that a scheduled restart would have time to start.
        app.runUntil(2)
        assertFalse(app.activities.drop(before).any { it is FirstPrepare })

        // isLoaded is shared static state, so it is set back to true at the end for later tests.
        StaticData.isLoaded = false
        // Built directly so that settings opens while the data counts as not loaded.
        val early = Robolectric.buildActivity(SettingsActivity::class.java).create().get()
        assertTrue(early.isFinishing)
        assertEquals(FirstPrepare::class.java.name, nextStarted()!!.component!!.className)
        StaticData.isLoaded = true
    }

    /** Back, as Android runs it: the activity finishes and is paused. */
    private fun leave(settings: SettingsActivity) {
        settings.onBackPressed()
        // The pause follows the finish, so isFinishing is already true when the activity's onPause
        // runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings)
    }
}
