package app.mainscreen

import app.util.AppUtils

/**
 * Immutable snapshot; FilterUpdateCoroutine replaces it through copy instead of mutating fields.
 */
data class MainScreenUiState(

    val fullTextActiveCountFromInstall: Int,
    val isHiddenFilter: Boolean,
    val filterName: AppUtils,
    val filterFulltext: FullTextFilter
)
