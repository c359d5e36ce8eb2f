/*
 * Drives the rate-review prompt through the running app. Each test seeds launch_count in the
 * default preferences, starts a LocalServer and boots to the main screen through
 * MoreScreens.startMain. The server serves either the project's files or a test's own folder. The
 * test then finds the dialog by its fragment tag, clicks its buttons through the dialog's views,
 * and reads the outcome from the rate_status and last_rate_time preferences or from the next
 * started intent. Every server started along the way is kept so that stop() can shut them all
 * after the test.
 */
package com.sylerel.medical.app

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config.SearchUtils
import app.rate.RateDialogFragment
import com.sylerel.medical.app.MoreScreens.findEditText
import com.sylerel.medical.app.MoreScreens.latestDialog
import com.sylerel.medical.app.MoreScreens.nextStarted
import com.sylerel.medical.app.MoreScreens.prefs
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RateReviewTest {
    /**
     * JUnit deletes this folder after each test; the in-app-review test uses it as a private
     * server root.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val servers = ArrayList<LocalServer>()

    @After
    fun stop() = servers.forEach { it.stop() }

    /**
     * launch_count has to be stored before the app starts, because the main screen reads it at
     * launch. commit() writes synchronously, so the value is in place first. A null root serves
     * the project's files.
     */
    private fun startMain(launches: Int, root: java.io.File? = null): AppRunner {
        prefs().edit().putInt("launch_count", launches).commit()
        val server = if (root == null) LocalServer.ofProject() else LocalServer(root)
        servers += server
        server.start()
        return MoreScreens.startMain()
    }

    private fun rateDialog(activity: FragmentActivity): DialogFragment? {
        // Fragment transactions run later than the call that commits them. Running the pending
        // ones first makes a just-shown dialog findable by its tag and removes a just-dismissed
        // one.
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag("rate_dialog") as DialogFragment?
    }

    /**
     * requireDialog throws when the fragment has no dialog, so this works only while the dialog is
     * shown.
     */
    private fun DialogFragment.click(id: Int) = requireDialog().findViewById<View>(id).performClick()

    /** From the set launch count the main screen shows the rate dialog; "yes", then rate, records 1 and opens the store. */
    @Test
    fun rateDialogShowsAtLaunchCountAndRateOpensTheStore() {
        val app = startMain(launches = 4)
        // With launches = 4 the dialog is expected at once; !! fails the test if it is absent.
        val dialog = rateDialog(app.current as FragmentActivity)!!
        dialog.click(R.id.btn_yes)
        // btn_yes keeps the same dialog open and reveals its positive layout.
        assertEquals(View.VISIBLE, dialog.requireDialog().findViewById<View>(R.id.layout_positive).visibility)
        dialog.click(R.id.btn_rate)
        val store = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.dictionary", store.dataString)
        // 1 is the status the rate button stores, and isAdded false shows that the dialog was
        // dismissed.
        assertEquals(1, prefs().getInt("rate_status", -1))
        assertFalse(dialog.isAdded)
    }

    /** Below the launch count, after "never", and within the days after the last showing there is no dialog. */
    @Test
    fun rateRulesKeepTheDialogAway() {
        val app = startMain(launches = 0)
        val main = app.current as FragmentActivity
        assertNull(rateDialog(main))

        // Status 3 is the "never" choice, so showIfRateTime shows nothing even past the launch
        // count.
        prefs().edit().putInt("launch_count", 5).putInt("rate_status", 3).commit()
        RateDialogFragment.showIfRateTime(main)
        assertNull(rateDialog(main))

        val days = SearchUtils.getAppInstance().component.rateDialogAfterFirstDayDifference.toLong()
        // If the config gives 3 days, shownBefore is 3 days minus 1 hour ago. That is still an
        // hour inside the wait, so status 10 gets no dialog.
        val shownBefore = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(1)
        prefs().edit().putInt("rate_status", 10).putLong("last_rate_time", shownBefore).commit()
        RateDialogFragment.showIfRateTime(main)
        assertNull(rateDialog(main))

        // Two hours earlier puts the last showing 1 hour past the wait, so the dialog returns.
        prefs().edit().putLong("last_rate_time", shownBefore - TimeUnit.HOURS.toMillis(2)).commit()
        RateDialogFragment.showIfRateTime(main)
        assertNotNull(rateDialog(main))
    }

    /** "No" leads to feedback (status 2, the feedback dialog) or never (status 3); "not now" records 10. */
    @Test
    fun negativeButtonsRecordTheirStatus() {
        val app = startMain(launches = 4)
        val main = app.current as FragmentActivity
        val first = rateDialog(main)!!
        first.click(R.id.btn_no)
        assertEquals(View.VISIBLE, first.requireDialog().findViewById<View>(R.id.layout_negative).visibility)
        first.click(R.id.btn_feedback)
        assertEquals(2, prefs().getInt("rate_status", -1))
        // The feedback dialog is the most recent dialog shown; the test finds its text field
        // through the window's view tree.
        val field = findEditText(latestDialog().window!!.decorView)!!
        assertEquals(main.getString(R.string.dialog_rate_hint), field.hint.toString())

        // Each pass resets last_rate_time to 0, which puts the last showing far outside the wait,
        // so the dialog opens again after the previous button's status. "Not now" runs first
        // because "none" blocks further showings.
        for ((button, status) in listOf(R.id.btn_not_now to 10, R.id.btn_none to 3)) {
            prefs().edit().putLong("last_rate_time", 0L).commit()
            RateDialogFragment.showIfRateTime(main)
            rateDialog(main)!!.click(button)
            assertEquals(status, prefs().getInt("rate_status", -1))
            assertNull(rateDialog(main))
        }
    }

    /** With in-app review on in the remote config, the review flow runs instead of the dialog and its end records status 0. */
    @Test
    fun inAppReviewRunsWhereTheConfigSaysSo() {
        // remote_config.json in this folder is the only config the server offers.
        val root = folder.newFolder("www")
        java.io.File(root, "remote_config.json").writeText("""{"rate_dialog_is_new_in_app_review": true}""")
        try {
            // The splash fetches this server's remote config (FirstPrepareViewModel) while it installs the data
            val app = startMain(launches = 4, root = root)
            // The review flow finishes asynchronously, so the test waits up to 10 seconds for
            // rate_status to appear before reading it.
            assertTrue(app.runUntil(10) { prefs().contains("rate_status") })
            assertEquals(0, prefs().getInt("rate_status", -1))
            assertTrue(prefs().getLong("last_rate_time", 0L) > 0L)
            assertNull(rateDialog(app.current as FragmentActivity))
        } finally {
            // The app keeps one config for the process: later tests get the served defaults back.
            SearchUtils.getAppInstance().component.rateDialogIsNewInAppReview = false
        }
    }
}
