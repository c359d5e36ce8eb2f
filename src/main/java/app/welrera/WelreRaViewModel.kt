/*
 * Keeps the image-search screen's state in a MutableStateFlow and moves it with handleEvent, a
 * table keyed on the current state and the incoming event. A StartSearchEvent from
 * ImageSelectedUiState, or from ErrorUiState with an image, starts an upload on the repository's
 * IO dispatcher. That upload reports into a private result flow, and SearchStateCollector turns
 * each report into the next UI state. repository is lateinit and set from outside, so it must be
 * assigned before a search starts.
 */
package app.welrera

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.imagesearch.WelreRaRepository
import app.imagesearch.SearchLoadingState
import app.imagesearch.SearchState
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WelreRaViewModel(
    application: Application
) : AndroidViewModel(application) {

    lateinit var  repository: WelreRaRepository

    /**
     * uiState is the same MutableStateFlow, so it is writable through either name.
     */
    val stateFlow =
        MutableStateFlow<SearchUiState>(InitialUiState)
    val uiState = stateFlow

    private var imageUri: Uri? = null

    /**
     * Unhandled events leave the state as it is, and from InitialUiState they set InitialUiState
     * again; every event is ignored while loading, which ends only when SearchStateCollector
     * writes a result or error. Example: ImageSelectedUiState(u) with StartSearchEvent launches
     * the search and returns LoadingUiState(u).
     */
    fun handleEvent(event: WelreRaEvent) {
        // The next state is computed once from the current one and then stored
        val newState = when (val uiState = stateFlow.value) {
            is InitialUiState -> {
                when (event) {
                    is CloseEvent -> {
                        ClosedUiState
                    }

                    is ImageSelectedEvent -> {
                        ImageSelectedUiState(event.imageUri)
                    }

                    ResetEvent -> EmptyUiState
                    else -> InitialUiState
                }
            }

            is LoadingUiState -> uiState

            is ImageSelectedUiState -> {
                val imageUri = uiState.imageUri
                when (event) {
                    is StartSearchEvent -> {
                        // The outer coroutine runs resultFlow.collect, which never returns because
                        // a StateFlow never completes, so it lasts as long as viewModelScope; the
                        // upload runs in a separate viewModelScope coroutine on ioDispatcher and
                        // writes SearchState values into resultFlow.
                        viewModelScope.launch {
                            // Seeded with SearchLoadingState so the collector's first emit is
                            // LoadingUiState(u); as a StateFlow it conflates, so values the upload
                            // sets in quick succession may reach the collector only as the last
                            // one.
                            val resultFlow = MutableStateFlow<SearchState>(SearchLoadingState)
                            viewModelScope.launch(
                                context = repository.ioDispatcher
                            ) {
                                repository.uploadWithToken(
                                    accessToken = repository.getApiKey(),
                                    caller = resultFlow,
                                    imageUri = imageUri
                                )
                            }
                            resultFlow.collect(
                                SearchStateCollector(
                                    viewModel = this@WelreRaViewModel,
                                    imageUri = imageUri
                                )
                            )
                        }
                        // Only the first state of the search is returned here; later ones come
                        // from the collector.
                        LoadingUiState(imageUri)
                    }

                    is SearchFailedEvent ->  {
                        // A failure keeps the image, so a later StartSearchEvent from ErrorUiState
                        // can retry with it.
                        ErrorUiState(uiState.imageUri, event.error)
                    }

                    is CloseEvent -> {
                        ClosedUiState
                    }

                    ResetEvent -> EmptyUiState
                    else -> uiState
                }
            }

            is ResultsUiState -> {
                when (event) {
                    is CloseEvent -> {
                        ClosedUiState
                    }

                    ResetEvent -> EmptyUiState
                    else -> uiState
                }
            }

            is ErrorUiState -> {
                when (event) {
                    is StartSearchEvent -> {
                        val imageUri = uiState.imageUri
                        // An ErrorUiState reached from the closed or empty state has no image, so
                        // a retry cannot search and reports search_failed instead.
                        if (imageUri != null) {
                            viewModelScope.launch {
                                val resultFlow = MutableStateFlow<SearchState>(SearchLoadingState)
                                viewModelScope.launch(
                                    context = repository.ioDispatcher
                                ) {
                                    repository.uploadWithToken(
                                        accessToken = repository.getApiKey(),
                                        caller = resultFlow,
                                        imageUri = imageUri
                                    )
                                }
                                resultFlow.collect(
                                    SearchStateCollector(
                                        viewModel = this@WelreRaViewModel,
                                        imageUri = imageUri
                                    )
                                )
                            }
                            LoadingUiState(imageUri)
                        } else {
                            ErrorUiState(
                                imageUri = null,
                                MyApplication.appContext.getString(R.string.search_failed)
                            )
                        }
                    }

                    is CloseEvent -> {
                        ClosedUiState
                    }

                    ResetEvent -> EmptyUiState
                    else -> uiState
                }
            }

            is ClosedUiState -> {
                // Only a new image or a failure leaves ClosedUiState.
                when (event) {
                    is ImageSelectedEvent -> {
                        ImageSelectedUiState(event.imageUri)
                    }

                    is SearchFailedEvent ->  {
                        ErrorUiState(imageUri = null, event.error)
                    }

                    else -> uiState
                }
            }

            is EmptyUiState -> {
                // Reached through ResetEvent, this state accepts the same two events as
                // ClosedUiState.
                when (event) {
                    is ImageSelectedEvent -> {
                        ImageSelectedUiState(event.imageUri)
                    }

                    is SearchFailedEvent ->  {
                        ErrorUiState(imageUri = null, event.error)
                    }

                    else -> uiState
                }
            }
        }
        // update with a constant acts as plain assignment; StateFlow emits nothing when newState
        // equals the current value, as when an ignored event returns uiState itself.
        stateFlow.update { newState }
    }

}
