/*
 * Runs the full-text feature end to end. The test makes the module deliverable, emits the unlock
 * event, waits for the chip to report the finished install, and then searches by words that appear
 * only in entry text. It then sends raw touch events at the single link in a result row's
 * subtitle. Through HighlightLinkMovementMethod's linkHandled flag, the highlight spans and the
 * activities started, it checks that a long press, a press cancelled by moving off, and a tap each
 * behave differently. The touch helper derives the link's position from the text layout, so the
 * checks do not rest on fixed coordinates.
 */
package com.sylerel.medical.app

import android.os.Looper
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.links.ui.TitleCardHolder
import com.sylerel.medical.app.MoreScreens.nextStarted
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import ui.dialogs.HighlightLinkMovementMethod

/**
 * Full text through the delivered module. A class of its own, so a JVM of its own: the app sets up
 * feature delivery and SplitCompat once a process, on that process's files; so the one start
 * here also serves the result rows' subtitle links.
 */
@RunWith(RobolectricTestRunner::class)
class FulltextTest {
    private val server = LocalServer.ofProject().start()

    @After
    fun stop() = server.stop()

    /**
     * Sends one event of the given action at the vertical middle of the first line; with onLink
     * false it aims at x 999, a far point meant to miss the link.
     */
    private fun TextView.touch(action: Int, onLink: Boolean = true) {
        val text = text as Spanned
        // single() requires exactly one URL span in the subtitle text.
        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        // The first point of the line whose character offset falls on the link.
        val onLinkX = (0 until layout.getLineWidth(0).toInt()).first {
            // The range starts at spanStart + 1 because getOffsetForHorizontal returns the nearest
            // character boundary. A point on the right half of the character before the link would
            // otherwise already report the link's start.
            layout.getOffsetForHorizontal(0, it.toFloat()) in text.getSpanStart(link) + 1..text.getSpanEnd(link)
        }
        // The layout's coordinates exclude padding, while touch coordinates are in view space, so
        // the total left padding is added.
        val x = if (onLink) onLinkX.toFloat() + totalPaddingLeft else 999f
        val y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f + totalPaddingTop
        onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /**
     * Any BackgroundColorSpan present counts as the pressed highlight.
     */
    private fun TextView.highlighted() = (text as Spanned).getSpans(0, text.length, BackgroundColorSpan::class.java).isNotEmpty()

    // Job 5: with the module delivered, unlocking full text installs it through feature delivery
    // and unpacks its database; the search box with the chip on then finds an entry by a word of
    // its text, with a snippet of that text. A row whose entry has no text yet links to the premium
    // screen: held past the long-press time the link runs its long press, and the lift does not
    // run the link (moving off cancels the long press); a tap highlights the link while pressed and
    // runs it.
    @Test
    fun fulltextSearchFindsAnEntryByItsText() {
        // Both static setups happen before the app starts, since the class note says the app sets
        // up delivery once per process.
        AppRunner.deliverModules()
        AppRunner.privacyAnswered()
        val app = AppRunner().start(FirstPrepare::class.java)
        // the main list with its rows (its collectors running)
        assertTrue(app.runUntil(60) { (it.current as? ItemsListActivity)?.recyclerView?.childCount ?: 0 > 0 })
        val a = app.current as ItemsListActivity
        // Emits the rewarded-unlock event in the activity's own scope, as if the reward had been
        // earned.
        a.lifecycleScope.launch { a.viewModel.fulltextRewardedSuccessEvent.emit(Unit) }
        // the install ends with the chip on
        assertTrue(a.filterFulltext.text.toString(), app.runUntil(90) { a.filterFulltext.isChecked && a.filterFulltext.text == a.getString(R.string.InstallOn) })
        a.findViewById<EditText>(R.id.search_text).setText("footpath")
        // Waits for the adapter count and the laid-out child, since the row's texts are read from
        // the view.
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 && a.recyclerView!!.childCount == 1 })
        val row = app.texts(a.recyclerView!!.getChildAt(0))
        assertEquals("Alder v. Quarry Board (fictional)", row[0])
        assertTrue(row[1].contains("A town board closed a footpath"))

        a.findViewById<EditText>(R.id.search_text).setText("usher")
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 && app.texts(a.recyclerView!!.getChildAt(0))[0] == "Usher" })
        // The subtitle view of the first holder carries the link and the movement method under
        // test.
        val view = (a.recyclerView!!.findViewHolderForAdapterPosition(0) as TitleCardHolder).subtitleView
        val looper = shadowOf(Looper.getMainLooper())
        val method = view.movementMethod as HighlightLinkMovementMethod
        // (the subtitle's own click, which opens the row's entry, may start beside them)
        fun premiumStarted() = generateSequence { nextStarted() }.any { it.component?.className == SelsaLinActivity::class.java.name }
        view.touch(MotionEvent.ACTION_DOWN)
        // Idles the main looper just past the long-press timeout, so the delayed long-press
        // callback has run.
        looper.idleFor(ViewConfiguration.getLongPressTimeout() + 50L, TimeUnit.MILLISECONDS)
        assertFalse(view.highlighted())
        // The long press has run: no highlight remains, linkHandled is set, and the lift that
        // follows must not start the premium screen.
        assertTrue(method.linkHandled)
        view.touch(MotionEvent.ACTION_UP)
        assertFalse(premiumStarted())

        view.touch(MotionEvent.ACTION_DOWN)
        // Moving off the link before the timeout cancels the pending long press, so linkHandled
        // stays false after the idle.
        view.touch(MotionEvent.ACTION_MOVE, onLink = false)
        looper.idleFor(ViewConfiguration.getLongPressTimeout() + 50L, TimeUnit.MILLISECONDS)
        assertFalse(method.linkHandled)
        view.touch(MotionEvent.ACTION_UP, onLink = false)
        assertFalse(premiumStarted())

        // A plain tap: the link is highlighted while down, cleared on up, and the up runs the
        // link.
        view.touch(MotionEvent.ACTION_DOWN)
        assertTrue(view.highlighted())
        view.touch(MotionEvent.ACTION_UP)
        assertFalse(view.highlighted())
        assertTrue(premiumStarted())
    }
}
