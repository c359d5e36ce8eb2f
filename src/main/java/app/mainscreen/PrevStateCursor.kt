/*
 * Saved search state; the defaults mean no filter, no flags and menu item 0.
 */
package app.mainscreen

data class PrevStateCursor(
    val searchFilter: String? = null,
    val searchByName: Boolean = false,
    val searchByFulltext: Boolean = false,
    val currentMenuItem: Long = 0
)
