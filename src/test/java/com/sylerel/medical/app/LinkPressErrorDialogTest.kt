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
import android.database.MatrixCursor
import android.os.Looper
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewConfiguration
import app.cursor.loader.InMemoryCursor
import app.links.ui.TitleRowHolder
import app.links.ui.TitleRowViews
import com.sylerel.medical.app.MoreScreens.nextStarted
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import ui.dialogs.HighlightLinkMovementMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkPressErrorDialogTest {
    private val server = LocalServer.ofProject().start()

    @After
    fun stop() = server.stop()

    /** A row's subtitle link, as the list binder sets it up while ads are on. */
    private fun boundSubtitle(main: ItemsListActivity): TextView {
        val rows = MatrixCursor(arrayOf("_id", "Name", "Definition", "is_favorites"))
        rows.addRow(arrayOf<Any>(1, "Appeal", "", 0))
        val cursor = InMemoryCursor(rows, null)
        cursor.position = 0
        val holder = TitleRowHolder(TitleRowViews.createTitleView(main)) {}
        TitleRowViews.bindTitleView(main, holder, cursor)
        // Shown on the screen as the list shows it, so that its posted long press can run.
        main.addContentView(holder.itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idle()
        return holder.subtitleView
    }

    private fun TextView.touch(action: Int, onLink: Boolean = true) {
        val text = text as Spanned
        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        // The first point of the line whose character offset falls on the link.
        val onLinkX = (0 until layout.getLineWidth(0).toInt()).first {
            layout.getOffsetForHorizontal(0, it.toFloat()) in text.getSpanStart(link) + 1..text.getSpanEnd(link)
        }
        val x = if (onLink) onLinkX.toFloat() + totalPaddingLeft else 999f
        val y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f + totalPaddingTop
        onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    private fun TextView.highlighted() = (text as Spanned).getSpans(0, text.length, BackgroundColorSpan::class.java).isNotEmpty()

    /** Press highlights the subtitle's link; a tap runs the link (the premium screen). */
    @Test
    fun tapOnSubtitleLinkRunsIt() {
        val main = MoreScreens.startMain().current as ItemsListActivity
        val view = boundSubtitle(main)
        view.touch(MotionEvent.ACTION_DOWN)
        assertTrue(view.highlighted())
        view.touch(MotionEvent.ACTION_UP)
        assertFalse(view.highlighted())
        assertEquals(SelsaLinActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** Held past the long-press time, the long press runs instead and the lift clicks nothing; moving off cancels it. */
    @Test
    fun longPressRunsInsteadOfTheClick() {
        val main = MoreScreens.startMain().current as ItemsListActivity
        val view = boundSubtitle(main)
        val looper = shadowOf(Looper.getMainLooper())
        val method = view.movementMethod as HighlightLinkMovementMethod
        view.touch(MotionEvent.ACTION_DOWN)
        looper.idleFor(ViewConfiguration.getLongPressTimeout() + 50L, TimeUnit.MILLISECONDS)
        assertFalse(view.highlighted())
        assertTrue(method.linkHandled)
        view.touch(MotionEvent.ACTION_UP)
        assertNull(nextStarted())

        view.touch(MotionEvent.ACTION_DOWN)
        view.touch(MotionEvent.ACTION_MOVE, onLink = false)
        looper.idleFor(ViewConfiguration.getLongPressTimeout() + 50L, TimeUnit.MILLISECONDS)
        assertFalse(method.linkHandled)
        view.touch(MotionEvent.ACTION_UP, onLink = false)
        assertNull(nextStarted())
    }

    /** A clear that fails (its table is gone) shows the error dialog with the error's text; OK closes it. */
    @Test
    fun failedClearShowsTheErrorDialog() {
        val app = MoreScreens.startMain()
        // The list menu's clear posts this event to the screen.
        (app.current as ItemsListActivity).onShowDialogClearHistory(EventShowDialogClearHistory())
        val confirm = latestDialog() as AlertDialog
        (SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper)
            .openBaseDatabase().execSQL("DROP TABLE history")
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(app.runUntil(5) { latestDialog() !== confirm })
        val error = latestDialog() as AlertDialog
        assertNotSame(confirm, error)
        assertTrue(error.isShowing)
        assertEquals(app.current.getString(R.string.s_error), (error.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))!!.text.toString())
        assertTrue(error.findViewById<TextView>(android.R.id.message)!!.text.contains("history"))
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.runUntil(1)
        assertFalse(error.isShowing)
    }
}
