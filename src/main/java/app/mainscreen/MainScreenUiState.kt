/*
 * Holds the main screen's state: the full-text count since install, hidden-filter flag and both
 * filters.
 */
package app.mainscreen


data class MainScreenUiState(

    val fullTextActiveCountFromInstall: Int,
    val isHiddenFilter: Boolean,
    val filterName: NameFilter,
    val filterFulltext: FullTextFilter
)
