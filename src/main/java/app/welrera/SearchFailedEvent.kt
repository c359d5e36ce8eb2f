package app.welrera


/**
 * Leads to ErrorUiState from the selected, DetailActivity2 or empty states.
 */
data class SearchFailedEvent(
    val error: String
) : WelreRaEvent() {

    override fun toString(): String = "SearchFailed(imageUri=null, error=$error)"
}
