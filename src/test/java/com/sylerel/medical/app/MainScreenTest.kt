/*
 * Runs the main screen's jobs from the launcher: rows and favourite stars, the side index,
 * categories, search, the drawer's lists, the full-text install states, export and import, link
 * rows and back handling. Most tests go through startMain, which answers the privacy question,
 * starts FirstPrepare and waits until ItemsListActivity has rows laid out. The rule tests instead
 * build MainScreenViewModel, SplitInstallFlowDecorator or InMemoryCursor directly. A fresh
 * LocalServer is started before each test and stopped after it. Results are read back through the
 * content provider, the adapter's itemCount and Robolectric's shadows, and nextStarted picks up
 * started intents before AppRunner would create their activities.
 */
package com.sylerel.medical.app

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.links.ui.LinkViewHolder
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.Favorite
import kotlinx.coroutines.runBlocking
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contract.FavoriteContract
import app.links.ui.CategoryHolder
import app.links.ui.TitleImageHolder
import app.links.ui.TitleTileHolder
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import app.mainscreen.SplitInstallFlowDecorator
import app.mainscreen.DownloadProgress
import app.mainscreen.DownloadFeatureError
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit
import app.mainscreen.BaseItemListActivity
import app.mainscreen.FilterCheckedEvent
import app.mainscreen.FilterResetEvent
import app.mainscreen.MainScreenViewModel
import android.content.res.Resources
import android.database.MatrixCursor
import app.cursor.loader.InMemoryCursor
import app.cursor.loader.RefContentDbHelper
import com.github.luben.zstd.Zstd
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlin.random.Random

/** The main screen's jobs, each from the launcher through the app's own code. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.ofProject().start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Written before startMain in the tests that set a view type or start mode, so the screen
     * reads them as it opens.
     */
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /** Starts the app from its launcher and waits for the main list to show its rows. */
    private fun startMain(): AppRunner {
        AppRunner.privacyAnswered()
        val app = AppRunner().start(FirstPrepare::class.java)
        // The wait ends only on a positive row count, so an early layout with an empty adapter
        // does not end it.
        assertTrue(app.runUntil(60) { (it.current as? ItemsListActivity)?.let { a -> rows(a) > 0 } == true })
        return app
    }

    private fun main(app: AppRunner) = app.current as ItemsListActivity

    /**
     * 0 when there is no list or its adapter holds nothing; otherwise the number of laid-out
     * children.
     */
    private fun rows(a: ItemsListActivity): Int = a.recyclerView?.let { rv -> rv.childCount.takeIf { rv.adapter!!.itemCount > 0 } } ?: 0

    private fun holder(a: ItemsListActivity, position: Int): RecyclerView.ViewHolder =
        a.recyclerView!!.findViewHolderForAdapterPosition(position)!!

    private fun isFavorite(id: Int): Boolean =
        RuntimeEnvironment.getApplication().contentResolver
            .query(ContentUris.withAppendedId(FavoriteContract.CONTENT_URI, id.toLong()), null, null, null, null)!!
            .use { it.moveToFirst() && it.getInt(0) > 0 }

    // Job 1: the list (default view type 0: title + image rows); the star persists both ways.
    @Test
    fun listRowStarTogglesFavouriteBothWays() {
        val app = startMain()
        val a = main(app)
        val row = holder(a, 0) as TitleImageHolder
        assertEquals("Affidavit", row.titleView.text.toString())
        // The id is taken from the holder's bound title, the same id isFavorite looks up.
        val id = row.title!!.id
        // On this row iconView is the star: the first click stores the favourite, the second
        // removes it.
        row.iconView.performClick()
        assertTrue(isFavorite(id))
        row.iconView.performClick()
        assertFalse(isFavorite(id))
    }

    // Job 1: main_page_view_type 1 selects the card rows, whose holder finds its views.
    @Test
    fun cardViewTypeShowsCardRows() {
        prefs().edit().putString("main_page_view_type", "1").commit()
        val app = startMain()
        val card = holder(main(app), 0) as TitleTileHolder
        assertEquals("Affidavit", card.titleView.text.toString())
        // On the card row arrowView is what toggles the favourite.
        card.arrowView.performClick()
        assertTrue(isFavorite(card.title!!.id))
    }

    // Job 2: the side index gets the cursor's letters; a letter shows its popup (hidden 800 ms
    // after the touch ends) and scrolls the list to its first row.
    @Test
    fun sideIndexLetterScrollsTheList() {
        val app = startMain()
        val a = main(app)
        val index = a.sideIndexView!!
        // The adapter's cursorHelper.extra holds the section letters in index order, and each
        // letter gets an equal slice of the index height.
        val letters = (a.adapter!!.cursorHelper.extra as Array<*>).toList()
        val slot = index.height / letters.size
        // Touches the middle of J's slot; for example, with 26 letters on a 520 px index the slot
        // is 20, and J at index 9 gives y = 9 × 20 + 10 = 190.
        val y = (letters.indexOf("J") * slot + slot / 2).toFloat()
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, y, 0))
        assertTrue(index.popupWindow!!.isShowing)
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, y, 0))
        // The popup hides by itself some time after the lift, so a bounded wait is needed.
        assertTrue(app.runUntil(3) { !index.popupWindow!!.isShowing })
        val layout = a.recyclerView!!.layoutManager as LinearLayoutManager
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        // Scrolling to J's first row reaches the end of the list, so the last item is the last
        // visible one.
        assertEquals(a.adapter!!.itemCount - 1, layout.findLastVisibleItemPosition())
    }

    // Job 3: start mode 1 opens on the category tiles; a tile filters the list; "All" goes back.
    @Test
    fun categoryTileFiltersTheList() {
        // start_mode is stored as an int; with 1, the first row is a CategoryHolder.
        prefs().edit().putInt("start_mode", 1).commit()
        val app = startMain()
        val a = main(app)
        val tile = holder(a, 0) as CategoryHolder
        assertEquals("Court procedure", tile.titleView.text.toString())
        tile.titleView.performClick()
        // Selecting the tile reloads the adapter with 6 items, and category_all brings it back to
        // 3.
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 6 })
        a.findViewById<View>(R.id.category_all).performClick()
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 3 })
    }

    // Job 4: the search box, after its debounce, reloads the list with the matching names.
    @Test
    fun searchBoxFiltersByName() {
        val app = startMain()
        val a = main(app)
        a.findViewById<EditText>(R.id.search_text).setText("court")
        // Waiting on itemCount covers both the debounce and the reload; "court" matches a single
        // name.
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 })
        assertEquals("Court reporter", (holder(a, 0) as TitleImageHolder).titleView.text.toString())
    }

    // Job 6: the drawer switches to the favourites and the history (an entry opened from the list,
    // then back); the history clears after its confirmation.
    @Test
    fun drawerSwitchesListsAndHistoryClears() {
        val app = startMain()
        val a = main(app)
        (holder(a, 0) as TitleImageHolder).titleView.performClick()
        val history = Uri.parse("content://${BaseItemListActivity.AUTHORITY}/history")
        // Opening a row records it through the provider, so the wait needs both DetailActivity in
        // front and a history row present.
        assertTrue(app.runUntil(30) { it.current is DetailActivity && a.contentResolver.query(history, null, null, null, null)!!.use { c -> c.count } > 0 })
        (app.current as DetailActivity).onBackPressedDispatcher.onBackPressed()
        (holder(a, 1) as TitleImageHolder).iconView.performClick()
        a.drawerSlider!!.setSelection(1L, true)
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 })
        // Drawer id 2 is the history, which now holds the one entry opened above.
        a.drawerSlider!!.setSelection(2L, true)
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 && a.recyclerView!!.childCount == 1 })
        assertEquals("Affidavit", (holder(a, 0) as TitleImageHolder).titleView.text.toString())
        // The menu's clear is offered for a rewarded ad until it is unlocked for the session.
        shadowOf(a).clickMenuItem(R.id.action_clear_list)
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(a.getString(R.string.alert_start_rewarded_for_clear_history_msg), offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offer.dismiss()
        // Unlocked for the session, the same menu item shows the clear confirmation instead of the
        // offer.
        PreferencesHelper.turnOnClearHistoryActiveForSession()
        shadowOf(a).clickMenuItem(R.id.action_clear_list)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the clear, and the list is empty at once; selecting the history again shows
        // that it stays empty after a reload.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, a.adapter!!.itemCount)
        a.drawerSlider!!.setSelection(2L, true)
        app.runUntil(2)
        assertEquals(0, a.adapter!!.itemCount)
    }

    // Job 5: with no full-text module, the chip offers to unlock full text (the offer dialog is
    // the issue "Premium").
    @Test
    fun fulltextChipWithoutModuleOffersTheUnlock() {
        val app = startMain()
        val a = main(app)
        a.filterFulltext.performClick()
        val offer = a.getString(R.string.text_offer_full_text_install)
        // (the privacy question may show beside it)
        assertTrue(app.runUntil(5) {
            // Every shown dialog is searched, not only the latest, since another dialog may be on
            // top.
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == offer }
        })
    }

    // Job 5: unlocked without the module, the chip installs it through feature delivery; the
    // library's fake has no module to serve, so the install fails and the chip offers a retry.
    @Test
    fun unlockedFulltextInstallsTheModuleAndShowsItsFailure() {
        val app = startMain()
        val a = main(app)
        // Emits the rewarded event as if it had been earned; the fake split-install manager then
        // fails the install.
        a.lifecycleScope.launch { a.viewModel.fulltextRewardedSuccessEvent.emit(Unit) }
        assertTrue(app.runUntil(10) { a.filterFulltext.text == a.getString(R.string.InstallError) })
        a.filterFulltext.performClick()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    // Rules of the install states: only the started session counts; the download fills the first
    // half of the bar; cancel and failure become errors.
    @Test
    fun installStatesMapToTheChip() {
        // sessionId 7 marks the one session this view model started.
        val vm = MainScreenViewModel().apply { sessionId = 7 }
        fun state(session: Int, status: Int, error: Int = 0) =
            SplitInstallSessionState.create(session, status, error, 500, 1000, listOf("fulltext"), emptyList())
        val out = runBlocking {
            SplitInstallFlowDecorator(flowOf(
                state(8, SplitInstallSessionStatus.DOWNLOADING),
                state(7, SplitInstallSessionStatus.DOWNLOADING),
                state(7, SplitInstallSessionStatus.CANCELED),
                state(7, SplitInstallSessionStatus.FAILED, SplitInstallErrorCode.NETWORK_ERROR),
            ), vm).toList()
        }
        // Session 8 is not this model's, so the decorator emits Unit for it.
        assertEquals(Unit, out[0])
        // 500 of 1000 bytes is half the download, and the download fills half the bar: 0.5 × 0.5 =
        // 0.25.
        assertEquals(DownloadProgress(0.25f), out[1])
        assertTrue(out[2] is DownloadFeatureError)
        // FAILED maps to the view model's own message for its error code.
        assertEquals(DownloadFeatureError(vm.getInstallErrorMessage(SplitInstallErrorCode.NETWORK_ERROR)), out[3])
    }

    // An install can end before its session's id comes back: its INSTALLED, seen while the id was
    // not yet known, still starts the unpacking (which, with no module delivered here, fails).
    @Test
    fun anInstallThatEndsBeforeItsIdStillUnpacks() {
        val app = startMain()
        val a = main(app)
        val vm = a.viewModel
        val manager = vm.splitInstallManager
        // Everything is delegated to the real manager except startInstall. That method replays an
        // INSTALLED state through the decorator before returning 42, so the state arrives while
        // the view model holds no session id yet.
        vm.splitInstallManager = object : SplitInstallManager by manager {
            override fun startInstall(request: SplitInstallRequest): Task<Int> {
                val installed = SplitInstallSessionState.create(42, SplitInstallSessionStatus.INSTALLED, 0, 1, 1, request.moduleNames, emptyList())
                runBlocking { SplitInstallFlowDecorator(flowOf(installed), vm).toList() }
                return Tasks.forResult(42)
            }
        }
        a.lifecycleScope.launch { vm.fulltextRewardedSuccessEvent.emit(Unit) }
        // The unpacking still starts, and with no module delivered it fails, which the chip shows
        // as InstallError.
        assertTrue(app.runUntil(10) { a.filterFulltext.text == a.getString(R.string.InstallError) })
    }

    // Job 6 and the link rows: the watch-later list shows link rows; a row's delete button removes
    // it.
    @Test
    fun watchLaterLinkRowsDelete() {
        val app = startMain()
        val a = main(app)
        runBlocking {
            // Entries 1 and 2 are put on watch-later through the repository, with empty callbacks.
            RepoItems.toggleWatchLater(1, {}, {})
            RepoItems.toggleWatchLater(2, {}, {})
        }
        // Drawer id 100 is the watch-later list.
        a.drawerSlider!!.setSelection(100L, true)
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 2 && a.recyclerView!!.childCount == 2 })
        val link = holder(a, 0) as LinkViewHolder
        // The row's action button removes the entry, leaving one.
        link.itemView.findViewById<View>(R.id.item_link_action_btn).performClick()
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 })
    }

    // Job 6: a list exports to a file, and the file the user picks imports back.
    @Test
    fun favouritesExportAndImportBack() {
        val app = startMain()
        val a = main(app)
        (holder(a, 0) as TitleImageHolder).iconView.performClick()
        a.drawerSlider!!.setSelection(1L, true)
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 })
        // Unlocked for the session, so the menu opens the export/import choice.
        PreferencesHelper.turnOnExportImportActiveForSession()
        // Opens the menu, then clicks list item 0 or 1, idling before and after so the dialog and
        // its action run.
        fun choose(item: Int) {
            shadowOf(a).clickMenuItem(R.id.action_export_import)
            app.runUntil(1)
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
            app.runUntil(1)
        }
        // Exports the single favourite, then unstars it, so the list is empty before the import.
        choose(0)
        Favorite.toggleFavorite(1, a)
        a.drawerSlider!!.setSelection(1L, true)
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 0 })
        // Import opens the system's file picker, which hands back the picked file
        fun pick(file: File) {
            choose(1)
            // Skips the other started activities until it reaches the OPEN_DOCUMENT picker
            // request.
            val request = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            // An import counts as done once ExportImportDialogFragment is gone.
            assertTrue(app.runUntil(10) { a.supportFragmentManager.findFragmentByTag("ExportImportDialogFragment") == null })
        }
        // A file with no ids imports nothing; favorites.txt in filesDir, which the export above is
        // expected to have written, restores the one favourite.
        pick(File(a.filesDir, "notes.txt").apply { writeText("no ids here") })
        assertEquals(0, a.adapter!!.itemCount)
        pick(File(a.filesDir, "favorites.txt"))
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 1 })
    }

    // Job 7: the button opens the drawer; share offers the app, an item opens its screen (settings); back on the main list asks before exit.
    @Test
    fun drawerButtonOpensDrawerItemOpensSettingsBackAsksToExit() {
        val app = startMain()
        val a = main(app)
        // The drawer slides in (Robolectric draws no frames, so its settling start is what shows).
        var opening = false
        a.findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Sticky: once any state change is STATE_SETTLING, opening stays true.
            override fun onDrawerStateChanged(newState: Int) { opening = opening || newState == DrawerLayout.STATE_SETTLING }
        })
        a.findViewById<View>(R.id.drawer_button).performClick()
        assertTrue(opening)
        // Share offers the app with its line
        a.drawerSlider!!.setSelection(10L, true)
        // Share starts a chooser, whose EXTRA_INTENT is the share intent carrying the good_app
        // title.
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(a.getString(R.string.good_app), share.getStringExtra(Intent.EXTRA_TITLE))
        // Drawer id 6 opens SettingsActivity, while the main activity stays below to receive back.
        a.drawerSlider!!.setSelection(6L, true)
        assertTrue(app.runUntil(5) { it.current is SettingsActivity })
        @Suppress("DEPRECATION")
        a.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
    }

    // Rules of the name chip: switched off while full text is not plainly checked it becomes Reset,
    // which still searches by name (and not in the full text); a second tap checks it again.
    @Test
    fun chipRulesDriveTheSearchArgs() {
        val vm = MainScreenViewModel()
        vm.toggleNameSearch()
        // Toggled once while full text is not checked, the name chip becomes FilterResetEvent. The
        // search args still search by name and carry no full-text key.
        assertEquals(FilterResetEvent, vm.state.value.filterName)
        val args = vm.buildSearchArgs("x")
        assertTrue(args.getBoolean("search_by_name"))
        assertFalse(args.containsKey("search_by_fulltext"))
        vm.toggleNameSearch()
        assertEquals(FilterCheckedEvent, vm.state.value.filterName)
    }

    // Rules of the list's copy of its cursor: a row with an empty name is kept under no letter,
    // and the letters after it still start their sections.
    @Test
    fun anEmptyNameIsListedUnderNoLetter() {
        val cursor = MatrixCursor(arrayOf("_id", "Name")).apply { addRow(arrayOf<Any>(1, "")); addRow(arrayOf<Any>(2, "Appeal")) }
        // The copy is built from the two-row cursor at once and reports itself loaded.
        val copy = InMemoryCursor(cursor, null)
        assertTrue(copy.loaded)
        assertEquals(listOf('#' to 0, '0' to 1, 'A' to 2), copy.sectionIndex)
    }

    // The full-text database cut short in its module: the unpacking reports the failure and
    // leaves no database behind.
    @Test
    @Config(shadows = [FtsCutShort::class])
    fun aFulltextDatabaseCutShortFailsItsInstall() {
        // No app is started: the repository's database folder is created by hand so the unpacking
        // has somewhere to write.
        val db = RepoItems.getDb()
        db.DB_PATH.mkdirs()
        // installOrUpgradeFts emits progress states, and only the last one, which must be complete
        // with an error, is checked.
        val last = runBlocking { RepoItems.installOrUpgradeFts().toList() }.last()
        assertTrue(last.isComplete && last.error.isNotEmpty())
        // The failed unpack removes its partly written FTS database.
        assertFalse(File(db.DB_PATH, RefContentDbHelper.getFtsDbName()).exists())
    }

    /** The module's raw full-text database (no module here: resource 0), its second half missing. */
    @Implements(Resources::class)
    class FtsCutShort : ShadowResources() {
        @RealObject
        private lateinit var resources: Resources

        @Implementation
        fun openRawResource(id: Int): InputStream =
            if (id == 0) ByteArrayInputStream(Zstd.compress(Random(1).nextBytes(1 shl 16)).let { it.copyOf(it.size / 2) })
            else reflector(OpenRaw::class.java, resources).openRawResource(id)

        @ForType(Resources::class)
        interface OpenRaw {
            @Direct
            fun openRawResource(id: Int): InputStream
        }
    }

    /** The next activity that the app starts, before AppRunner would create it. */
    private fun nextStarted(seconds: Int = 10): Intent? {
        // Runs seconds × 10 rounds of a 20 ms real sleep plus 100 ms of looper time, so the
        // default 10 gives 100 rounds. The sleep lets background work progress between idles.
        repeat(seconds * 10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // Returns the first start the application shadow recorded, or null after the last
            // round.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        }
        return null
    }

    // Job 8: a row tap goes through the interstitial step (no fill) to the article screen.
    @Test
    fun rowTapOpensTheArticle() {
        val app = startMain()
        val row = holder(main(app), 0) as TitleImageHolder
        row.titleView.performClick()
        // The interstitial step has no fill here, so the tap still leads to DetailActivity with
        // the row's id.
        val intent = nextStarted()!!
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(row.title!!.id, intent.getIntExtra("item_id", -1))
    }

    // Job 8: a link row's tap goes through the interstitial step and opens its link.
    @Test
    fun linkRowTapOpensTheLink() {
        val app = startMain()
        val a = main(app)
        runBlocking { RepoItems.toggleWatchLater(1, {}, {}) }
        a.drawerSlider!!.setSelection(100L, true)
        assertTrue(app.runUntil(10) { a.recyclerView!!.childCount == 1 && a.adapter!!.itemCount == 1 })
        (holder(a, 0) as LinkViewHolder).titleView.performClick()
        // the shipped link is a web page: the in-app browser
        val intent = nextStarted()!!
        assertEquals(com.devanna.utils.FinestWebViewActivity::class.java.name, intent.component!!.className)
        // The shipped link is a web page, so it opens in FinestWebViewActivity with its address in
        // EXTRA_URL.
        assertEquals("https://encyclopedia.example/wiki/Appellate_review", intent.getStringExtra(com.devanna.utils.FinestWebViewActivity.EXTRA_URL))
    }

    // Back on another list (or a category) returns to the main list instead of asking to exit.
    @Test
    fun backFromAnotherListReturnsToTheMainList() {
        val app = startMain()
        val a = main(app)
        a.drawerSlider!!.setSelection(2L, true)
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 0 })
        // Kept to show that back raises no new dialog.
        val dialogBefore = ShadowDialog.getLatestDialog()
        @Suppress("DEPRECATION")
        a.onBackPressed()
        // Back from the history reloads the main list's 12 items and selects drawer id 0.
        assertTrue(app.runUntil(10) { a.adapter!!.itemCount == 12 })
        assertEquals(0L, a.selectedItemId)
        // no exit question
        assertEquals(dialogBefore, ShadowDialog.getLatestDialog())
    }
}
