package app.welrera


/**
 * Leads to ErrorUiState from the selected, closed or empty states.
 */
data class SearchFailedEvent(
    val error: String
) : WelreRaEvent() {

    override fun toString(): String = "SearchFailed(imageUri=null, error=$error)"
}
