/*
 * Reads the keys that buildSearchArgs writes back into a PrevStateCursor. A missing filter becomes
 * null and missing flags become false, while currentMenuItem comes from the caller.
 */
package app.mainscreen

import android.os.Bundle

fun Bundle.toPrevStateCursor(currentMenuItem: Long): PrevStateCursor {
    return PrevStateCursor(
        searchFilter = getString("filter", null),
        searchByName = getBoolean("search_by_name", false),
        searchByFulltext = getBoolean("search_by_fulltext", false),
        currentMenuItem = currentMenuItem
    )
}

object PrevStateBundles {
    fun fromBundle(bundle: Bundle, currentMenuItem: Long): PrevStateCursor = bundle.toPrevStateCursor(currentMenuItem)
}
