/*
 * DataRepository holds one SearchPreferences with all defaults, so matches are wrapped in <b> and
 * </b>, cut text shows as an ellipsis, and corrected matches share one query.
 */
package app.config

/**
 * How the full-text search marks its matches: highlight and snippet marks, the text that stands
 * for cut-off text, and whether spell-corrected matches are a separate query.
 */
class SearchPreferences(
    val isSeparateQuery: Boolean = false,
    val symbolStartSelected: String = "<b>",
    val symbolEndSelected: String = "</b>",
    val symbolRemovedText: String = "…"
)

/** The app's data settings. */
class DataRepository {
    private val preferences = SearchPreferences()

    fun preferences() = preferences
}
