package com.sylerel.medical.app

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Full text through the delivered module. A class of its own, so a JVM of its own: the app sets up
 * feature delivery and SplitCompat once a process, on that process's files.
 */
@RunWith(RobolectricTestRunner::class)
class FulltextTest {
    private val server = LocalServer.ofProject().start()

    @After
    fun stop() = server.stop()

    // Job 5: with the module delivered, unlocking full text installs it through feature delivery
    // and unpacks its database; the search box with the chip on then finds an entry by a word of
    // its text, with a snippet of that text.
    @Test
    fun fulltextSearchFindsAnEntryByItsText() {
        AppRunner.deliverModules()
        AppRunner.privacyAnswered()
        val app = AppRunner().start(FirstPrepare::class.java)
        // the main list with its rows (its collectors running)
        assertTrue(app.runUntil(60) { (it.current as? ItemsListActivity)?.recyclerView?.childCount ?: 0 > 0 })
        val a = app.current as ItemsListActivity
        a.lifecycleScope.launch { a.viewModel.fulltextRewardedSuccessEvent.emit(Unit) }
        // the install ends with the chip on
        assertTrue(a.filterFulltext.text.toString(), app.runUntil(40) { a.filterFulltext.isChecked && a.filterFulltext.text == a.getString(R.string.InstallOn) })
        a.findViewById<EditText>(R.id.search_text).setText("footpath")
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 && a.recyclerView!!.childCount == 1 })
        val row = app.texts(a.recyclerView!!.getChildAt(0))
        assertEquals("Alder v. Quarry Board (fictional)", row[0])
        assertTrue(row[1].contains("A town board closed a footpath"))
    }
}
