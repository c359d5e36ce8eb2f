/*
 * Drives a history clear that fails at the database: the screen's clear event raises the
 * confirmation, the history table is dropped under it, and confirming must then bring up a
 * separate error dialog. The order matters: the table has to be gone before the positive button is
 * clicked, or the clear would simply succeed. Each test instance starts its own local server, and
 * the @After stops it.
 */
package com.sylerel.medical.app

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.config.SearchUtils
import app.cursor.loader.RefContentDbHelper
import com.sylerel.medical.app.MoreScreens.latestDialog
import com.sylerel.medical.app.events.EventShowDialogClearHistory
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClearHistoryErrorDialogTest {
    /**
     * Started while the instance is built, so it is already running when startMain launches the
     * app.
     */
    private val server = LocalServer.ofProject().start()

    @After
    fun stop() = server.stop()

    /** A clear that fails (its table is gone) shows the error dialog with the error's text; OK closes it. */
    @Test
    fun failedClearShowsTheErrorDialog() {
        val app = MoreScreens.startMain()
        // The list menu's clear posts this event to the screen.
        (app.current as ItemsListActivity).onShowDialogClearHistory(EventShowDialogClearHistory())
        // Kept so the wait below can tell the error dialog from this one by identity alone.
        val confirm = latestDialog() as AlertDialog
        (SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper)
            .openBaseDatabase().execSQL("DROP TABLE history")
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for any dialog other than the confirmation to become the latest; false here means
        // no new dialog ever appeared.
        assertTrue(app.runUntil(5) { latestDialog() !== confirm })
        val error = latestDialog() as AlertDialog
        assertNotSame(confirm, error)
        assertTrue(error.isShowing)
        // The title is read from the appcompat alert layout's alertTitle view and must equal the
        // s_error string.
        assertEquals(app.current.getString(R.string.s_error), (error.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))!!.text.toString())
        // The message must name the missing table, so the error's own text reaches the dialog.
        assertTrue(error.findViewById<TextView>(android.R.id.message)!!.text.contains("history"))
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the queued dismissal run before isShowing is read.
        app.runUntil(1)
        assertFalse(error.isShowing)
    }
}
