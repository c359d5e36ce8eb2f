/*
 * Maps each SearchState from an image search onto the view model's UI state, tagged with the image
 * being searched. WelreRaViewModel creates one collector per search and collects a private result
 * flow with it. Each emit overwrites viewModel.stateFlow, so the dialog observing that flow moves
 * between loading, results and error as the search reports.
 */
package app.welrera

import android.net.Uri
import app.imagesearch.ErrorState
import app.imagesearch.SearchLoadingState
import app.imagesearch.SearchResultsState
import app.imagesearch.SearchState
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SearchStateCollector(
    private val viewModel: WelreRaViewModel,
    private val imageUri: Uri
) : FlowCollector<SearchState> {

    override suspend fun emit(value: SearchState) {
        val stateFlow = viewModel.stateFlow

        when (value) {
            is SearchLoadingState -> {
                stateFlow.update {
                    LoadingUiState(imageUri)
                }
            }

            is SearchResultsState -> {
                stateFlow.update {
                    // An empty result list is shown as an error with the no_result_error string,
                    // not as an empty results screen.
                    if (value.results.size > 0) {
                        ResultsUiState(
                            imageUri,
                            value.results
                        )
                    } else {
                        ErrorUiState(
                            imageUri,
                            MyApplication.appContext.getString(R.string.no_result_error)
                        )
                    }
                }
            }

            is ErrorState -> {
                stateFlow.update {
                    ErrorUiState(imageUri, value.message)
                }
            }

        }
    }

}
