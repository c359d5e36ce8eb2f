/*
 * Holds the main screen's search-filter state and drives the on-demand full-text install.
 * mutableState pairs a name filter with a full-text filter. The two toggle methods move these
 * together, so neither toggle turns its filter fully off unless the other is in its checked state.
 * buildSearchArgs turns the current pair into the Bundle that toPrevStateCursor reads back.
 * reloadData starts the install coroutine, which relies on startInstall and
 * getInstallErrorMessage, while the collectors started in init react to rewarded-ad events.
 */
package app.mainscreen

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.sylerel.medical.app.data.databases.RepoItems
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainScreenViewModel : ViewModel() {
    val tag = "MainScreenViewModel"
    /**
     * Starts with the full-text use count read from preferences, the name filter checked and the
     * full-text filter in its initial state.
     */
    val mutableState = MutableStateFlow(
        MainScreenUiState(
            PreferencesHelper.getCountFulltextSearch(),
            true,
            FilterCheckedEvent,
            FulltextInitial
        )
    )
    /**
     * This is the same MutableStateFlow instance as mutableState, not a read-only view.
     */
    val state = mutableState

    // Restore helper state
    var prevState: PrevStateCursor = PrevStateCursor()

    var curCategory: CategoryInfo = CategoryInfo(0, "")

    var isInitialized: Boolean = false

    /**
     * Any start mode other than 0 is stored as 1; for example, 2 becomes 1.
     */
    var startMode: Int = if (StaticData.getStartMode() == 0) 0 else 1

    /**
     * Must be assigned before startInstall runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splitInstallManager: SplitInstallManager

    // Search focus state (set by SearchFocusListener)
    var searchFocused: Boolean = false

    var pendingSearchFilter: Boolean = false

    var sessionId: Int? = null

    /** The last session seen INSTALLED while it was not [sessionId]. */
    var unmatchedInstalledSessionId: Int? = null

    /** Emitted when the rewarded ad for fulltext search was watched. */
    val turnOnFulltextSearch = MutableSharedFlow<Unit>()

    /** Emitted when the rewarded dialog closes after a reward. */
    val fulltextRewardedSuccessEvent = MutableSharedFlow<Unit>()

    /** The screen's display mode. */
    val uiState = MutableStateFlow(ScreenModeState())

    /** A click on the fulltext chip toggles fulltext search. */
    fun handleClick() = toggleFulltextSearch()

    /**
     * All three coroutines run in viewModelScope and end when the ViewModel is cleared, and the
     * flag check runs on Dispatchers.Default. Both shared flows have no replay, so a value emitted
     * while no collector is active is dropped.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            CheckFulltextCoroutine(this@MainScreenViewModel)
        }
        viewModelScope.launch {
            turnOnFulltextSearch.collect { PreferencesHelper.turnOnFulltextSearchForSession() }
        }
        viewModelScope.launch {
            // Unlocked: a missing full-text module is installed first (its end is rendered as
            // FulltextIdle); else the chip toggles it to checked at once.
            fulltextRewardedSuccessEvent.collect {
                if (RepoItems.needInstallOrUpgradeFts()) reloadData() else mutableState.update { it.copy(filterFulltext = FulltextIdle) }
            }
        }
    }

    /**
     * Full-text transitions: Checked goes to Unchecked only if the name filter is checked, and
     * otherwise to ForcedChecked. Unchecked or Idle goes to Locked when full-text is not active
     * for the session and the saved count is 0 or less, and otherwise to Checked. ForcedChecked
     * returns to Checked, and any other value is kept. Example: with count 0, full-text not active
     * and Unchecked, the result is Locked.
     */
    fun toggleFulltextSearch() {
        // update may run this lambda more than once under contention, so the preference reads
        // inside it can repeat.
        mutableState.update { currentState ->
            val newFilterFulltext = when (currentState.filterFulltext) {
                is FulltextChecked -> {
                    if (currentState.filterName is FilterCheckedEvent) {
                        FulltextUnchecked
                    } else {
                        FulltextForcedChecked
                    }
                }
                is FulltextUnchecked, is FulltextIdle -> {
                    if (!PreferencesHelper.isFulltextSearchActive() && PreferencesHelper.getCountFulltextSearch() <= 0) {
                        FulltextLocked
                    } else {
                        FulltextChecked
                    }
                }
                is FulltextForcedChecked -> FulltextChecked
                else -> currentState.filterFulltext
            }

            currentState.copy(filterFulltext = newFilterFulltext)
        }
    }

    /**
     * Name transitions: Checked goes to Unchecked only when full-text is FulltextChecked, and
     * otherwise to Reset, which buildSearchArgs still treats as a name search. Unchecked or Reset
     * goes back to Checked.
     */
    fun toggleNameSearch() {
        mutableState.update { currentState ->
            val newFilterName = when (currentState.filterName) {
                is FilterCheckedEvent -> {
                    if (currentState.filterFulltext is FulltextChecked) {
                        FilterUncheckedEvent
                    } else {
                        FilterResetEvent
                    }
                }

                is FilterUncheckedEvent, is FilterResetEvent -> FilterCheckedEvent
            }
            currentState.copy(filterName = newFilterName)
        }
    }

    /**
     * Only true flags are written. Example: filter "abc" with name Checked and full-text Unchecked
     * gives filter=abc and search_by_name=true, with no full-text key, which toPrevStateCursor
     * then reads as false.
     */
    fun buildSearchArgs(filter: String): Bundle {
        return Bundle().apply {
            putString("filter", filter)
            val filterName = mutableState.value.filterName
            if (filterName is FilterCheckedEvent || filterName == FilterResetEvent) {
                putBoolean("search_by_name", true)
            }
            val filterFulltext = mutableState.value.filterFulltext
            if (filterFulltext is FulltextChecked || filterFulltext == FulltextForcedChecked) {
                putBoolean("search_by_fulltext", true)
            }
        }
    }

    /**
     * The error text is carried in the full-text filter slot and replaces its current value.
     */
    fun showMessage(message: String) {
        mutableState.update { it.copy(filterFulltext = DownloadFeatureError(message)) }
    }

    fun reloadData() {
        Logger2.log(tag, MultiCaseLambda.startDownloadFulltextStart)
        viewModelScope.launch(Dispatchers.IO){
            StartInstallCoroutine(this@MainScreenViewModel)
        }
    }

    /**
     * Bridges the Play Core task to a coroutine: success resumes with the new session id, and
     * failure rethrows the exception at the caller.
     */
    suspend fun startInstall(request: SplitInstallRequest): Int =
        suspendCoroutine { continuation ->
            splitInstallManager.startInstall(request)
                .addOnSuccessListener { sessionId -> continuation.resume(sessionId) }
                .addOnFailureListener { exception ->
                    continuation.resumeWithException(exception)
                }
        }

    /**
     * Codes outside the listed constants fall through to a generic text; for example, 999 gives
     * "Unknown error code: 999".
     */
    fun getInstallErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> "Active sessions limit exceeded"
            SplitInstallErrorCode.API_NOT_AVAILABLE -> "API not available"
            SplitInstallErrorCode.ACCESS_DENIED -> "Access denied"
            SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION -> "Incompatible with existing session"
            SplitInstallErrorCode.INSUFFICIENT_STORAGE -> "Insufficient storage"
            SplitInstallErrorCode.INTERNAL_ERROR -> "Internal error"
            SplitInstallErrorCode.INVALID_REQUEST -> "Invalid request"
            SplitInstallErrorCode.MODULE_UNAVAILABLE -> "Module unavailable"
            SplitInstallErrorCode.NETWORK_ERROR -> "Network error"
            SplitInstallErrorCode.NO_ERROR -> "No error"
            SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> "Play Store not found"
            SplitInstallErrorCode.SERVICE_DIED -> "Service died (deprecated)"
            SplitInstallErrorCode.SESSION_NOT_FOUND -> "Session not found"
            SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR -> "SplitCompat copy error"
            SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR -> "SplitCompat emulation error"
            SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR -> "SplitCompat verification error"
            SplitInstallErrorCode.APP_NOT_OWNED-> "App not owned"
            else -> "Unknown error code: $errorCode"
        }
    }
}
