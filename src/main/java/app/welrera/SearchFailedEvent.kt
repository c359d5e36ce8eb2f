package app.welrera

import app.util.AdapterHelper

/**
 * Leads to ErrorUiState from the selected, DetailActivity2 or empty states.
 */
data class SearchFailedEvent(
    val error: String
) : AdapterHelper() {

    override fun toString(): String = "SearchFailed(imageUri=null, error=$error)"
}
