/*
 * Models a search's progress as loading, results or an error message, so a when over it can cover
 * all three cases.
 */
package app.imagesearch

import com.sylerel.medical.app.data.models.Title

/**
 * Progress of one search as the repository reports it.
 */
sealed class SearchState

object SearchLoadingState : SearchState()

data class SearchResultsState(val results: ArrayList<Title>) : SearchState()

data class ErrorState(val message: String) : SearchState()
