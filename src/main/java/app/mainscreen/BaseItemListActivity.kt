/*
 * Hosts the main list. One loader, id 0, builds a content URI from the drawer selection, the
 * search arguments and the current category, and hands the in-memory cursor it loads to the
 * preload adapter and the A-Z index. Typing feeds a state flow that is debounced before a search
 * runs. Drawer, chip, category and back presses change selectedItemId or the view model's category
 * and then restart the loader. Handlers marked with Subscribe get events only while the screen is
 * resumed, and locked menu actions go through a rewarded offer first.
 */
package app.mainscreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.MenuItem
import android.view.Menu
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.adapter.async.OkHttpBridge
import app.config.SearchUtils
import app.config.ShowNextAdsEvent
import app.cursor.loader.InMemoryCursor
import app.cursor.loader.InMemoryCursorLoader
import app.links.Subscribe
import app.links.ui.CursorPreloadAdapter
import app.links.ui.ClickedItem
import app.welrera.WelreRaDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.google.android.material.chip.Chip
import com.google.android.play.core.splitcompat.SplitCompat
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.events.EventDialogExportImport
import com.sylerel.medical.app.events.EventLaunchFromLink
import com.sylerel.medical.app.events.EventFulltextRewardedSuccess
import com.sylerel.medical.app.events.EventRefreshWatchLater
import com.sylerel.medical.app.events.EventShowDialogClearHistory
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.widgets.SideIndexView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import webview.AdsContext
import com.sylerel.medical.app.ads.AdsManager
import ui.dialogs.AdsPlacementHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

/**
 * The main list screen: loader 0 fills the list from the content provider; the search box, the
 * filter chips, the categories, the A-Z side index and the drawer (main list 0, favourites 1,
 * history 2, watch later 100) choose what it loads.
 */
open class BaseItemListActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<InMemoryCursor?> {

    /**
     * The view model is created on first access and then cached. The store, factory and creation
     * extras come from the helper getters, mode 0 giving the store and mode 1 the extras, and each
     * is cast to the type ViewModelLazy expects, so a wrong type fails with ClassCastException on
     * first use.
     */
    val viewModel: MainScreenViewModel by ViewModelLazy(
        MainScreenViewModel::class,
        { ViewModelStoreGetter(this, 0)() as ViewModelStore },
        { ViewModelFactoryGetter(this)() as ViewModelProvider.Factory },
        { ViewModelStoreGetter(this, 1)() as CreationExtras }
    )

    lateinit var filterName: Chip
    lateinit var filterFulltext: Chip
    lateinit var horizontalScrollViewFiltersBar: HorizontalScrollView
    lateinit var circularProgressDrawable: CircularProgressDrawable
    var drawerSlider: MaterialDrawerSliderView? = null
    var recyclerView: RecyclerView? = null
    var adapter: CursorPreloadAdapter? = null
    var sideIndexView: SideIndexView? = null
    var progressBar: ProgressBar? = null

    var searchQuery: String = ""

    /** Drawer item of the shown list: 0 main, 1 favourites, 2 history, 100 watch later. */
    var selectedItemId: Long = 0

    /** Request code of the fulltext module's confirmation dialog. */
    val requestCode: Int = 1

    private val searchQueries = MutableStateFlow("")

    /**
     * installActivity lets this activity use the code and resources of feature modules installed
     * on demand while the app runs; it follows super.attachBaseContext so the base context is in
     * place first.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompat.installActivity(this)
    }

    /**
     * StaticData is loaded first, ahead of super.onCreate and the layout, so everything below that
     * reads it sees the loaded values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_items_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // A restored screen keeps its drawer list; a fresh start or a missing key gives 0, the
        // main list.
        selectedItemId = savedInstanceState?.getLong(SELECTED_ITEM_ID, 0L) ?: 0L

        circularProgressDrawable = CircularProgressDrawable(this)
        progressBar = findViewById(R.id.progress)
        // These !! calls make a layout that lacks one of these views fail here, at creation, not
        // at a later use.
        horizontalScrollViewFiltersBar = findViewById<HorizontalScrollView>(R.id.filters_bar)!!
        filterName = findViewById<Chip>(R.id.filter_name)!!
        // Both chips share ViewClickListener and are told apart by mode number, as are the
        // category and image-search views below.
        filterName.setOnClickListener(ViewClickListener(this, 0))
        filterFulltext = findViewById<Chip>(R.id.filter_fulltext)!!
        // Until the module check sets its own action, the chip offers to unlock full text.
        filterFulltext.setOnClickListener(ViewClickListener(this, 1))
        findViewById<View>(R.id.category_all)?.setOnClickListener(ViewClickListener(this, 2))
        findViewById<View>(R.id.image_search)?.setOnClickListener(ViewClickListener(this, 4))
        // The drawer opens from the start edge, which is the left edge in left-to-right layouts.
        findViewById<View>(R.id.drawer_button)?.setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(GravityCompat.START)
        }

        val searchText = findViewById<EditText>(R.id.search_text)!!
        searchText.onFocusChangeListener = SearchFocusListener(this)
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit updates searchQuery at once, but the search waits for the debounced flow
            // below. A StateFlow ignores a value equal to its current one, so text that ends up
            // unchanged starts no new search.
            override fun afterTextChanged(s: Editable?) {
                searchQuery = s?.toString() ?: ""
                searchQueries.value = searchQuery
            }
        })

        val sizeProvider = ViewPreloadSizeProvider<String?>()
        // The adapter shares the size provider with the preloader and gets two callbacks: a tapped
        // item runs pendingResultCollector and a tapped category runs CategorySelectionCoroutine,
        // each in a new lifecycleScope coroutine that is cancelled when the activity is destroyed.
        val listAdapter = CursorPreloadAdapter(
            this,
            sizeProvider,
            { clicked: ClickedItem ->
                lifecycleScope.launch { pendingResultCollector(clicked) }
            },
            { category: CategoryInfo ->
                lifecycleScope.launch { CategorySelectionCoroutine(category, this@BaseItemListActivity)(this) }
            }
        )
        adapter = listAdapter
        val list = findViewById<RecyclerView>(R.id.recycler_view)!!
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        list.adapter = listAdapter
        // Glide preloads images for up to 10 rows beyond those on screen, using sizes measured
        // from the holders' image views.
        val preloader = ListPreloader(Glide.with(this), listAdapter, sizeProvider, 10)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = layoutManager.findFirstVisibleItemPosition()
                // A first visible row of 5 and a last of 12 give 12 - 5 + 1 = 8 visible rows; the
                // total item count tells the preloader where the list ends.
                val visible = layoutManager.findLastVisibleItemPosition() - first + 1
                preloader.onScroll(null, first, visible, listAdapter.itemCount)
            }
        })
        recyclerView = list

        // Taps on an index letter go to LetterScrollListener; the letters are set in
        // onLoadFinished.
        sideIndexView = findViewById<SideIndexView>(R.id.side_index)?.apply {
            setOnItemClickListener(LetterScrollListener(this@BaseItemListActivity))
        }

        drawerSlider = findViewById<MaterialDrawerSliderView>(R.id.slider)?.apply {
            // The drawer setup gets savedInstanceState, the bundle that onSaveInstanceState fills
            // through drawerSlider.saveInstanceState, so a recreated screen can restore the
            // drawer.
            DrawerSetupLambda(drawerItems(), this@BaseItemListActivity, savedInstanceState)(this)
        }

        lifecycleScope.launch { RepeatOnStartedLambda(this@BaseItemListActivity)() }
        lifecycleScope.launch {
            // The first value is the empty box at start; loader 0 is started by InitialPageLoader.
            searchQueries.drop(1).debounce(500L).collect { query ->
                DebouncedSearchCoroutine(query, this@BaseItemListActivity).run()
            }
        }
        // All three launches run in lifecycleScope, so their work stops when the activity is
        // destroyed.
        lifecycleScope.launch { InitialPageLoader(this@BaseItemListActivity, savedInstanceState).load() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The drawer list and the drawer's own state are written before super, so both are in the
        // bundle that onCreate reads back.
        outState.putLong(SELECTED_ITEM_ID, selectedItemId)
        drawerSlider?.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_items_list, menu)
        return true
    }

    /** Clear shows on the history and watch-later lists, export / import on every list but the main one. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_clear_list)?.isVisible = selectedItemId == 2L || selectedItemId == 100L
        menu.findItem(R.id.action_export_import)?.isVisible = selectedItemId != 0L
        return super.onPrepareOptionsMenu(menu)
    }

    /** Each runs at once when unlocked (premium, or earned for the session); else the rewarded offer unlocks it. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_clear_list ->
                if (PreferencesHelper.isHistoryDeleteActive(this)) MultiCaseLambda.showClearHistoryDialogEvent()
                else AdsPlacementHelper.show(
                    this, AdsManager.Companion.Place.ClearHistory,
                    R.string.alert_start_rewarded_for_clear_history_msg, R.string.text_task_confirmation_error,
                    {}, { MultiCaseLambda.turnOnClearHistory() }, { MultiCaseLambda.unitResultAfterClearHistory() }, {},
                    { MultiCaseLambda.showClearHistoryDialogEvent() }
                )
            R.id.action_export_import ->
                if (PreferencesHelper.isExportImportActive()) MultiCaseLambda.showExportImportDialogEvent()
                else AdsPlacementHelper.show(
                    this, AdsManager.Companion.Place.ExportImport,
                    R.string.alert_start_rewarded_for_export_import_msg, R.string.text_task_confirmation_error,
                    {}, { MultiCaseLambda.turnOnExportImport() }, {}, {},
                    { MultiCaseLambda.showExportImportDialogEvent() }
                )
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items return true, so the menu looks for no other handler; any other item
        // goes to super.
        return true
    }

    override fun onResume() {
        super.onResume()
        // The Subscribe handlers below are reached only while registered, from here until onPause,
        // which unregisters before super.onPause.
        SearchUtils.getDefaultScheduler().register(this)
    }

    override fun onPause() {
        SearchUtils.getDefaultScheduler().unregister(this)
        super.onPause()
    }

    /**
     * List switches, then About, Settings, feedback, share, image search, points, premium and the
     * store page.
     */
    private fun drawerItems(): ArrayList<IDrawerItem<*>> {
        // Identifiers 0, 1, 2 and 100 are the list switches that selectedItemId, onCreateLoader
        // and the menu test; the others are actions.
        val items = ArrayList<IDrawerItem<*>>()
        for ((id, name) in listOf(
            0L to R.string.menu_main,
            1L to R.string.menu_favorites,
            2L to R.string.menu_history,
            100L to R.string.menu_watch_later,
            11L to R.string.menu_image_search,
            4L to R.string.menu_about,
            6L to R.string.menu_settings,
            7L to R.string.feedback,
            10L to R.string.menu_share,
            12L to R.string.award_title,
            1000L to R.string.menu_remove_ads,
            1002L to R.string.menu_store
        )) {
            items.add(PrimaryDrawerItem().apply {
                identifier = id
                this.name = StringHolder(name)
                // Only the four list entries can be selected, so tapping an action leaves the
                // current list highlighted.
                isSelectable = id == 0L || id == 1L || id == 2L || id == 100L
            })
        }
        return items
    }

    /**
     * Loader 0: the list chosen in the drawer; on the main list a search when the args carry a
     * filter, else the titles of the current category.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<InMemoryCursor?> {
        // For example, a name search for "heart" on the main list gives the path search with the
        // query parameters filter=heart and search_by_name=true on the provider's authority.
        val builder = Uri.parse("content://$AUTHORITY").buildUpon()
        val filter = args?.getString("filter")
        // The first matching branch wins: the favourites, history and watch-later lists ignore any
        // filter, and the category branch is reached only on the main list with no filter.
        when {
            selectedItemId == 1L -> builder.appendPath("favorites").appendQueryParameter("favorites", "true")
            selectedItemId == 2L -> builder.appendPath("history")
            selectedItemId == 100L -> builder.appendPath("watch_later")
            !filter.isNullOrEmpty() -> {
                builder.appendPath("search").appendQueryParameter("filter", filter)
                // args cannot be null here, since filter came from it; the name flag and the
                // full-text flag may both be set.
                if (args.getBoolean("search_by_name", false)) builder.appendQueryParameter("search_by_name", "true")
                if (args.getBoolean("search_by_fulltext", false)) {
                    builder.appendQueryParameter("search_by_fulltext", "true")
                    // Without the feature unlocked, a full-text search uses up one of the free ones.
                    if (!PreferencesHelper.isFulltextSearchActive()) {
                        // Each creation of a loader that carries the full-text flag uses up one
                        // free search, a restart with the same args included; the remaining count
                        // goes into the view model's state.
                        val left = PreferencesHelper.fullTextActiveCountDecrease()
                        viewModel.mutableState.update { it.copy(fullTextActiveCountFromInstall = left) }
                    }
                }
            }
            // Start mode 1 opens on the category tiles (category 0, the top level).
            viewModel.curCategory.id != 0 || viewModel.startMode == 1 ->
                builder.appendPath("categories").appendQueryParameter("category_id", viewModel.curCategory.id.toString())
            else -> builder.appendPath("titles")
        }
        // Progress shows when a load starts and is hidden in onLoadFinished.
        showProgress()
        // The loader keeps its URI, which onLoadFinished reads back to decide category mode.
        return InMemoryCursorLoader(this).apply { uri = builder.build() }
    }

    override fun onLoadFinished(loader: Loader<InMemoryCursor?>, data: InMemoryCursor?) {
        progressBar?.visibility = View.GONE
        // A null result becomes an empty cursor, so the adapter always gets a cursor and the list
        // empties instead of keeping old rows.
        val cursor = data ?: InMemoryCursor(null, null)
        adapter?.let { listAdapter ->
            listAdapter.hasLoaded = true
            // Category mode holds only at the top level. category_id 0 gives true and a
            // subcategory such as 5 gives false; the favourites, history, search and titles URIs
            // carry no category_id, so null gives false.
            listAdapter.isCategoryMode = (loader as InMemoryCursorLoader).uri?.getQueryParameter("category_id") == "0"
            listAdapter.swapCursor(cursor)
            // The letters follow the new rows.
            listAdapter.cursorHelper = OkHttpBridge(cursor)
            // The helper built from the new cursor supplies the index letters in extra, cast to
            // Array<String>, so the index always matches the rows now shown.
            @Suppress("UNCHECKED_CAST")
            sideIndexView?.setIndexList(listAdapter.cursorHelper.extra as Array<String>)
            // invalidate makes the side index redraw with the new letters.
            sideIndexView?.invalidate()
        }
    }

    override fun onLoaderReset(loader: Loader<InMemoryCursor?>) {
        // On reset the adapter swaps the old cursor for an empty one, so no row is read from data
        // the loader has let go.
        adapter?.swapCursor(InMemoryCursor(null, null))
    }

    fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    /** Shows the titles of [categoryInfo]; id 0 is all titles. */
    suspend fun loadCategoryInfo(categoryInfo: CategoryInfo) {
        // Main.immediate runs the block at once when the caller is already on the main thread and
        // switches to it otherwise, so the selection runs on the main thread from any caller.
        withContext(Dispatchers.Main.immediate) {
            CategorySelectionCoroutine(categoryInfo, this@BaseItemListActivity)(this)
        }
    }

    fun openDetail(itemId: Int) {
        // The item id goes in the item_id extra.
        startActivity(Intent(this, DetailActivity::class.java).putExtra("item_id", itemId))
    }

    /** A link row (see LinkInfo.open): web links in the browser, videos in the player, the rest as articles. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLaunchFromLink(event: EventLaunchFromLink) {
        // The branch is chosen by the ordinal of the event's type, so reordering that enum's
        // constants changes where a link goes; ordinals 2 and 3 open the player in dark theme
        // whenever StaticData.theme is not 0.
        when (event.getType().ordinal) {
            1 -> SearchUtils.openUrl(this, event.getUrl())
            2, 3 -> AdsContext(this).apply { setDarkTheme(StaticData.theme != 0) }.launch(event.getUrl())
            else -> startActivity(Intent(this, DetailActivity::class.java).putExtra("url", event.getUrl()))
        }
    }

    fun launchWelreRa() {
        WelreRaDialog().show(supportFragmentManager, "WelreRaDialog")
    }

    fun refreshInterstitialAdsState() {
        // Only shows the progress bar, which goes away when onLoadFinished runs.
        showProgress()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back from any list but the main one, or from inside a category, returns to the main top
        // level instead of leaving. The drawer highlight moves to 0 without firing its click
        // handler, and loader 0 restarts with null args, so no search filter is applied.
        if (selectedItemId != 0L || viewModel.curCategory.id != 0) {
            selectedItemId = 0
            viewModel.curCategory = CategoryInfo(0, "")
            drawerSlider?.setSelection(0L, false)
            supportLoaderManager.restartLoader(0, null, this)
            return
        }
        // Back asks before exiting only from the main list at category 0; the OK button goes to
        // DialogClickListener with mode 0.
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_confirmation)
            .setPositiveButton(android.R.string.ok, DialogClickListener(this, 0))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onShowAds(showAds: ShowNextAdsEvent) {
        // The sticky event is removed once handled, so it is not delivered again when the screen
        // registers in its next onResume; an override that skips super leaves the event in place.
        SearchUtils.getDefaultScheduler().removeStickyEvent(showAds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWatchLater(event: EventRefreshWatchLater) {
        // Only the watch-later list reloads on this event; on any other list it is ignored.
        if (selectedItemId == 100L) {
            supportLoaderManager.restartLoader(0, null, this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFulltextRewardedSuccess(event: EventFulltextRewardedSuccess) {
        // emit suspends, so it runs in a coroutine of lifecycleScope.
        lifecycleScope.launch { viewModel.fulltextRewardedSuccessEvent.emit(Unit) }
    }

    /** Asks before clearing the history (2) or the watch-later list (100). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDialogClearHistory(event: EventShowDialogClearHistory) {
        AlertDialog.Builder(this)
            .setMessage(R.string.clear_list_confirmation)
            .setPositiveButton(android.R.string.ok, DialogClickListener(this, if (selectedItemId == 100L) 3 else 2))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogExportImport(event: EventDialogExportImport) {
        // exportDialogLauncher is a suspend call, so it runs in lifecycleScope.
        lifecycleScope.launch { exportDialogLauncher() }
    }

    companion object {
        /**
         * Every URI from onCreateLoader is built on this authority, so it must match the authority
         * of the content provider.
         */
        const val AUTHORITY = "com.soft24hors.dictionary.united.states.supreme.court.cases.base"
        /**
         * onCreate and onSaveInstanceState use this same bundle key.
         */
        private const val SELECTED_ITEM_ID = "selected_item_id"
    }
}
