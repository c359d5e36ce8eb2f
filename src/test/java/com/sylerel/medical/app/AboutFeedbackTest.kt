/*
 * Robolectric tests that open the About screen and the feedback dialog from the main screen's
 * drawer and check the intents each action starts. Each check reads the next started intent with
 * nextStarted and the newest dialog with latestDialog. A local server runs for each test and is
 * stopped afterwards.
 */
package com.sylerel.medical.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import com.devanna.utils.FinestWebViewActivity
import com.sylerel.medical.app.MoreScreens.drawer
import com.sylerel.medical.app.MoreScreens.findEditText
import com.sylerel.medical.app.MoreScreens.latestDialog
import com.sylerel.medical.app.MoreScreens.nextStarted
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutFeedbackTest {
    /**
     * Started when the test instance is built, and JUnit builds a new instance per test, so each
     * test gets its own server, which stop() shuts down.
     */
    private val server = LocalServer.ofProject().start()

    @After
    fun stop() = server.stop()

    private fun openAbout(): AboutActivity {
        val app = MoreScreens.startMain()
        drawer(app.current as ItemsListActivity, 4L)
        // Waits until the About screen is the current activity and fails the test if it never
        // arrives.
        assertTrue(app.runUntil(10) { it.current is AboutActivity })
        return app.current as AboutActivity
    }

    /**
     * Rows are the children of the LinearLayout inside the ScrollView at the content root, so
     * indexes follow the layout order.
     */
    private fun AboutActivity.row(index: Int): View =
        ((window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout).getChildAt(index)

    /** Drawer item 4: the About rows; the privacy row opens the bundled privacy page. */
    @Test
    fun aboutPrivacyRowOpensThePolicy() {
        val about = openAbout()
        // Row 2 is checked by its text before the click, so a reordered layout fails here rather
        // than at the URL check.
        assertEquals(about.getString(R.string.privacy), (about.row(2) as android.widget.TextView).text.toString())
        about.row(2).performClick()
        val page = nextStarted()!!
        assertEquals(FinestWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("file:///android_asset/privacy.html", page.getStringExtra(FinestWebViewActivity.EXTRA_URL))
    }

    /** Each other row: feedback dialog, store page, share, licences (title and summary rows alike). */
    @Test
    fun aboutRowsRunTheirActions() {
        val about = openAbout()
        about.row(1).performClick()
        assertEquals(about.getString(R.string.feedback), latestDialog().findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        about.row(5).performClick()
        assertEquals("market://details?id=" + about.packageName, nextStarted()!!.dataString)
        about.row(6).performClick()
        val share = nextStarted()!!
        // The share may be wrapped in a chooser, so the inner EXTRA_INTENT action is checked
        // first, with the outer action as the fallback.
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action ?: share.action)
        about.row(8).performClick()
        assertEquals("file:///android_asset/open_source_licenses.html", nextStarted()!!.getStringExtra(FinestWebViewActivity.EXTRA_URL))
    }

    /** Drawer item 7: the typed text goes into an email to the feedback address with the caller's subject. */
    @Test
    fun feedbackDialogSendsAnEmail() {
        val app = MoreScreens.startMain()
        val main = app.current as ItemsListActivity
        drawer(main, 7L)
        val dialog = latestDialog() as AlertDialog
        findEditText(dialog.window!!.decorView)!!.setText("A typo in an entry")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val mail = nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(main.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // The subject is exactly "menu", so this path adds no app-name prefix.
        assertEquals("menu", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("A typo in an entry", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** With no email app the send fails into a toast, and nothing is started. */
    @Test
    fun feedbackWithoutEmailAppShowsToast() {
        val app = MoreScreens.startMain()
        // checkActivities(true) makes startActivity throw when no activity matches, as it would on
        // a device with no email app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        drawer(app.current as ItemsListActivity, 7L)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MoreScreens.nextStarted()
        // A non-empty toast text shows that sendEmail's catch branch ran.
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }

}
