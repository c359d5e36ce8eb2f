package app.mainscreen

/**
 * State of the name-search chip.
 */
sealed class NameFilter

object FilterCheckedEvent : NameFilter()

object FilterUncheckedEvent : NameFilter()

/**
 * Name search was switched off while fulltext was not plainly checked; the chip toggles it back.
 */
object FilterResetEvent : NameFilter()

/**
 * State of the fulltext-search chip, including the progress of the fulltext module install.
 */
sealed class FullTextFilter

/**
 * Install outcomes that carry a message.
 */
sealed class InstallInformation : FullTextFilter()

/**
 * Install states that need the user.
 */
sealed class FeatureInstallState : FullTextFilter()

/** Before the install check has finished: the chip is left as it is. */
object FulltextInitial : FullTextFilter()

object FulltextChecked : FullTextFilter()

object FulltextUnchecked : FullTextFilter()

/** Unchecked while name search is off: the chip toggles it back to checked. */
object FulltextForcedChecked : FullTextFilter()

/** Not active and no uses left: the rewarded offer is shown. */
object FulltextLocked : FullTextFilter()

/** Installed and ready; the chip toggles it to checked or locked. */
object FulltextIdle : FullTextFilter()

/** Installed but neither active nor with uses left. */
object FulltextNotUsed : FullTextFilter()

object DownloadFeatureStarted : FullTextFilter()

/** Download progress, 0 to 0.5 of the whole install. */
data class DownloadProgress(val progress: Float) : FullTextFilter()

/** Unzip progress, 0.5 to 1 of the whole install. */
data class DownloadUnzipEvent(val progress: Float) : FullTextFilter()

/** The filter state the chip collector renders is the screen's ui state. */
typealias FilterUiState = MainScreenUiState

/** The screen's display mode; only the default mode exists. */
object DefaultMode

data class ScreenModeState(val mode: Any = DefaultMode)
