/*
 * A FlowCollector whose work depends on kind: with 0, each value is cast to FilterUiState and
 * applied to the host's name chip, fulltext chip and filters bar; with any other kind, each value
 * is taken as search text and loader 0 is restarted with arguments built by the view model. For
 * fulltext states, the collector both redraws the chip and calls back into the view model
 * (toggleFulltextSearch, showMessage, or emitting to its flows in lifecycleScope). In the checked
 * and unchecked states, it restarts the loader only when a new PrevStateBundles snapshot differs
 * from viewModel.prevState, and it stores the snapshot before restarting.
 */
package app.mainscreen

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import app.config.SearchUtils
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.log.LazySplitManager
import ui.dialogs.AdsPlacementHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Коллектор для [BaseItemListActivity]: обновляет чипы фильтров по [FilterUiState]
 * либо перезапускает загрузку списка по новому поисковому запросу.
 */
class MainScreenStateCollector (
    private val host: BaseItemListActivity,
    /** Вид коллектора:
     *  0 — FlowCollector<FilterUiState>
     *  иначе — FlowCollector<String> (поисковый запрос) */
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The cast depends on kind, so a value of the other type throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val uiEvent = value as FilterUiState
                // Checked and unchecked only set the chip; reset asks the view model to toggle
                // name search and leaves the chip untouched here.
                when (uiEvent.filterName) {
                    is FilterCheckedEvent -> host.filterName.isChecked = true
                    FilterResetEvent -> host.viewModel.toggleNameSearch()
                    FilterUncheckedEvent -> host.filterName.isChecked = false
                }
                when (val filterFulltext = uiEvent.filterFulltext) {
                    is FulltextChecked -> {
                        host.filterFulltext.isCheckable = true
                        host.filterFulltext.isChecked = true
                        // For example, with fulltext search inactive in preferences and a count of
                        // 3, the text becomes the InstallOn string plus " - 3"; with a count of 0
                        // or active search, it is InstallOn alone.
                        if (!PreferencesHelper.isFulltextSearchActive() && uiEvent.fullTextActiveCountFromInstall > 0) {
                            host.filterFulltext.text =
                                host.getString(R.string.InstallOn) + " - " + uiEvent.fullTextActiveCountFromInstall
                        } else {
                            host.filterFulltext.text = host.getString(R.string.InstallOn)
                        }
                        host.filterFulltext.isChipIconVisible = false
                        host.filterFulltext.chipIcon = null

                        // In the checked state, a click shows the uninstall hint toast rather than
                        // changing the chip.
                        SearchUtils.setSafeOnClickListener(host.filterFulltext) {
                            SearchUtils.showToast(host.getString(R.string.text_search_full_text_uninstall))
                        }
                        val searchArgs = host.viewModel.buildSearchArgs(host.searchQuery)
                        // The snapshot covers the search arguments and the selected item, so an
                        // equal snapshot means the list already shows this search and no reload is
                        // needed.
                        val states = PrevStateBundles.fromBundle(searchArgs, host.selectedItemId)
                        if (host.viewModel.prevState != states) {
                            val query = states.searchFilter
                            // With an empty or null query, prevState is not updated, so the same
                            // snapshot is compared again on the next checked emission.
                            if (!query.isNullOrEmpty()) {
                                host.viewModel.prevState = states
                                // Loader id 0 with the host as callbacks is the same loader the
                                // search-text branch restarts, so either path replaces the other's
                                // load.
                                host.supportLoaderManager.restartLoader(0, searchArgs, host)
                            }
                        }
                    }
                    FulltextForcedChecked -> host.viewModel.toggleFulltextSearch()
                    // Unlike the checked state, this one restarts the loader even for an empty
                    // query, as long as the snapshot changed.
                    FulltextUnchecked -> {
                        host.filterFulltext.isCheckable = true
                        host.filterFulltext.isChecked = false
                        host.filterFulltext.isChipIconVisible = false
                        host.filterFulltext.chipIcon = null
                        if (!PreferencesHelper.isFulltextSearchActive() && uiEvent.fullTextActiveCountFromInstall > 0) {
                            host.filterFulltext.text = host.getString(R.string.InstallOn) + " - " + uiEvent.fullTextActiveCountFromInstall
                        } else {
                            host.filterFulltext.text = host.getString(R.string.InstallOn)
                        }
                        SearchUtils.setSafeOnClickListener(host.filterFulltext) {
                            SearchUtils.showToast(host.getString(R.string.text_search_full_text_comment))
                        }
                        val searchArgs = host.viewModel.buildSearchArgs(host.searchQuery)
                        val states = PrevStateBundles.fromBundle(searchArgs, host.selectedItemId)
                        if (host.viewModel.prevState != states) {
                            host.viewModel.prevState = states
                            host.supportLoaderManager.restartLoader(0, searchArgs, host)
                        }
                    }
                    // If preferences still mark fulltext search as active, the view model is asked
                    // to toggle it. Otherwise the chip becomes non-checkable, and the ad placement
                    // offer for fulltext search is shown.
                    FulltextLocked -> {
                        host.filterFulltext.isChecked = false
                        if (PreferencesHelper.isFulltextSearchActive()) {
                            host.viewModel.toggleFulltextSearch()
                        } else {
                            host.filterFulltext.isCheckable = false
                            host.filterFulltext.setOnClickListener { view: View? ->
                                SearchUtils.showToast(
                                    host.getString(R.string.text_search_full_text_comment)
                                )
                            }
                            // Two of the callbacks emit Unit to turnOnFulltextSearch and
                            // fulltextRewardedSuccessEvent; they do it through launch in
                            // host.lifecycleScope, because emit suspends and the launched work
                            // ends with the activity's lifecycle.
                            AdsPlacementHelper.show(
                                host,
                                AdsManager.Companion.Place.FulltextSearch,
                                R.string.text_offer_full_text_install,
                                R.string.text_task_confirmation_error,
                                { view: View? ->
                                    SearchUtils.showToast(
                                        host.getString(R.string.text_search_full_text_comment)
                                    )
                                },
                                { host.lifecycleScope.launch { host.viewModel.turnOnFulltextSearch.emit(Unit) } },
                                { },
                                { },
                                { host.lifecycleScope.launch { host.viewModel.fulltextRewardedSuccessEvent.emit(Unit) } }
                            )
                        }
                    }
                    // The initial state leaves the chip exactly as it is.
                    FulltextInitial -> {
                    }
                    is FulltextNotUsed -> {
                        host.filterFulltext.isCheckable = false
                        host.filterFulltext.chipIcon = null
                        host.filterFulltext.isChipIconVisible = false
                        SearchUtils.setSafeOnClickListener(host.filterFulltext) {
                            SearchUtils.showToast(host.getString(R.string.text_search_full_text_comment))
                        }
                    }
                    is DownloadFeatureStarted -> {
                        TrackerUtils.fulltextChipStartDownload()
                        host.filterFulltext.isCheckable = false
                        // The shared progress drawable is restyled on each start: red through
                        // SRC_ATOP, stroke 5 and radius 30, then set as the chip icon.
                        host.circularProgressDrawable.setStyle(CircularProgressDrawable.DEFAULT)
                        host.circularProgressDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
                        host.circularProgressDrawable.strokeWidth = 5f
                        host.circularProgressDrawable.centerRadius = 30f
                        host.filterFulltext.chipIcon = host.circularProgressDrawable
                        host.filterFulltext.isChipIconVisible = true
                        host.filterFulltext.text = host.getString(R.string.InstallProgress)
                        // Repeated start emissions don't restart an animation that is already
                        // running.
                        if (!host.circularProgressDrawable.isRunning) {
                            host.circularProgressDrawable.start()
                        }
                    }
                    is RequiredInformation -> {
                        // The split install manager opens the confirmation dialog, and its result
                        // returns to the host under host.requestCode. Any exception is turned into
                        // an error message shown through the view model.
                        try {
                            val manager = LazySplitManager.splitInstallManagerLazy.value
                            manager.startConfirmationDialogForResult(filterFulltext.state, host, host.requestCode)
                        } catch (e: Exception) {
                            host.viewModel.showMessage(SearchUtils.getErrorMessage(e))
                        }
                    }
                    is DownloadProgress -> {
                        // The progress value is passed as the drawable's rotation; the text stays
                        // InstallProgress.
                        host.circularProgressDrawable.setProgressRotation(filterFulltext.progress)
                        host.filterFulltext.text = host.getString(R.string.InstallProgress)
                    }
                    is DownloadUnzipEvent -> {
                        // Same rotation as download progress; only the text changes to
                        // InstallUnziped.
                        host.circularProgressDrawable.setProgressRotation(filterFulltext.progress)
                        host.filterFulltext.text = host.getString(R.string.InstallUnziped)
                    }
                    is DownloadFeatureError -> {
                        // The error message is tracked, the chip shows a warning icon and
                        // InstallError, and clicks go to a DownloadErrorClickListener that holds
                        // this error state.
                        TrackerUtils.fulltextChipErrorInDownload(filterFulltext.message)
                        host.filterFulltext.chipIcon = AppCompatResources.getDrawable(
                            host,
                            R.drawable.ic_warning_amber_24dp
                        )
                        host.filterFulltext.isChipIconVisible = true
                        host.filterFulltext.text = host.getString(R.string.InstallError)
                        host.filterFulltext.setOnClickListener(
                            DownloadErrorClickListener(host, filterFulltext)
                        )
                    }
                    is FulltextIdle -> {
                        // The idle state after a download counts as completion; the view model
                        // then toggles fulltext search.
                        TrackerUtils.fulltextChipCompleteDownload()
                        host.viewModel.toggleFulltextSearch()
                    }
                }
                // Runs after every FilterUiState, whichever fulltext branch was taken.
                host.horizontalScrollViewFiltersBar.visibility = if (uiEvent.isHiddenFilter) View.GONE else View.VISIBLE
            }
            else -> { val text = value as String
                // The search-text path restarts the loader every time, without checking or
                // updating prevState.
                val searchArgs = host.viewModel.buildSearchArgs(text)
                host.supportLoaderManager.restartLoader(0, searchArgs, host)
            }
        }
    }
}
