/*
 * Helpers that drive the app through its real entry points. A test resets the app's static
 * context, starts the launcher activity and runs it to the main list. It then clicks drawer items
 * through the drawer's own click listener, drains the main looper to collect the next started
 * intent, and inspects the latest dialog. nextStarted has to follow a click, because the click
 * only posts its work.
 */
package com.sylerel.medical.app

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.ui.common.LocaleHelper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the settings, rate, about, feedback, deep-link and history clear-error tests. */
object MoreScreens {
    /** The default preferences the app keeps its settings and rate state in. */
    fun prefs() = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /** Starts the app from the launcher (a local server running) and runs it to the main list. */
    fun startMain(): AppRunner {
        // The context is reset before anything starts, so the launch reads this test's application
        // and not the one an earlier test left in the static.
        freshProcess()
        val app = AppRunner().start(FirstPrepare::class.java)
        app.runToMain()
        return app
    }

    /**
     * The app keeps its context in a static that a real process sets once; in this JVM it would
     * still hold an earlier test's application (and its settings), so it is set as the app sets it.
     */
    fun freshProcess() {
        MyApplication.appContext = LocaleHelper.onAttach(RuntimeEnvironment.getApplication())
    }

    /** Clicks the drawer item with [id], as the user does in the main screen's drawer. */
    fun drawer(main: ItemsListActivity, id: Long) {
        val slider = main.drawerSlider!!
        // first throws when no drawer item has this identifier, so a wrong id fails the test here
        // instead of clicking nothing.
        val item = slider.itemAdapter.adapterItems.first { it.identifier == id }
        // A null view and position 0 are passed, so the item is the only real argument the handler
        // receives.
        slider.onDrawerItemClickListener!!.invoke(null, item, 0)
    }

    /** Runs what the click posted, then hands the next started intent (null when none). */
    fun nextStarted(): Intent? {
        // idle runs every task now due on the main looper, so any activity start the click posted
        // is recorded before the query.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity consumes the intent it returns, so a second call gives the following
        // start or null.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Searches depth first, children in index order: returns the view itself when it is an
     * EditText, the first EditText found below a group, or null for any other leaf.
     */
    fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
