package app.welrera

import android.net.Uri
import com.sylerel.medical.app.data.models.Title

/**
 * What the search-by-image dialog shows. Each state but the idle ones carries the image it is about.
 */
sealed class SearchUiState

object InitialUiState : SearchUiState()

data class LoadingUiState(val imageUri: Uri?) : SearchUiState()

data class ImageSelectedUiState(val imageUri: Uri) : SearchUiState()

data class ResultsUiState(val imageUri: Uri?, val results: ArrayList<Title>) : SearchUiState()

data class ErrorUiState(val imageUri: Uri?, val error: String) : SearchUiState()

/** The dialog was closed. */
object ClosedUiState : SearchUiState()

/** Cleared for a new pick. */
object EmptyUiState : SearchUiState()
