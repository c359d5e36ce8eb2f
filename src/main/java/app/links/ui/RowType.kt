/*
 * Maps the main list's row kinds to RecyclerView view-type codes 0 to 6; lookup by code goes to
 * the helper.
 */
package app.links.ui

import app.support.MultiRoleHelper

/**
 * Row types of the main list; [code] is the RecyclerView view type.
 */
enum class RowType(val code: Int) {
    TITLE_IMAGE(0),
    TITLE_IMAGE2(1),
    ROW(2),
    TITLE(3),
    LINK(4),
    TITLE_SUBTITLE(5),
    CATEGORY(6);

    companion object {
        /**
         * values() makes a new array on every call, so codes keeps one copy.
         */
        val codes = values()

        fun findByCode(code: Int): RowType = MultiRoleHelper.findRowType(code)
    }
}
