/*
 * Runs one image search and reports each stage into the shared MutableStateFlow. It sets the
 * loading state, gets an auth header, uploads the image, polls with the returned task id and
 * publishes the scored Title list. The steps must run in this order, since polling needs the
 * upload's task id. Any exception ends in ErrorState and does not reach the caller.
 */
package app.imagesearch

import android.net.Uri
import app.config.SearchUtils
import app.log.Logger2
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.features.search_by_images.AuthenticationException
import com.sylerel.medical.app.ui.features.search_by_images.TaskIdRetrievalException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class UploadLambda(
    private val stateFlow: MutableStateFlow<SearchState>,
    private val repository: WelreRaRepository,
    private val imageUri: Uri
) {
    suspend operator fun invoke() {
        // Loading is published before any network call, so observers see it even if the token
        // fetch fails at once.
        stateFlow.update { SearchLoadingState }
        @Suppress("LocalVariableName")
        val TAG = "WelreRaRepository"
        try {
            Logger2.debug(TAG, AuthLogMessage.SEARCH_START_GET_TOKEN)
            // Passing false reuses a held token; a refresh only runs when none is held.
            var authHeader = repository.getAuthHeader(false)
            Logger2.debug(TAG, AuthLogMessage.SEARCH_END_GET_TOKEN)
            var response = repository.uploadImage(authHeader, imageUri)

            // Token rejected: wait, force a new token and upload once more
            if (!response.isSuccessful && (response.code() == 401 || response.code() == 403)) {
                kotlinx.coroutines.delay(1000)

                authHeader = repository.getAuthHeader(true)
                response = repository.uploadImage(authHeader, imageUri)
            }
            // Any other failure code lands here, as does a 401 or 403 that persisted after the
            // forced refresh; the code appears in the message.
            if (!response.isSuccessful) {
                val out = repository.requireActivity().getString(
                    R.string.error__image_search__uploadImage1, response.code().toString()
                )
                throw AuthenticationException(out)
            }

            // A missing body and a missing taskId both become an empty string, so they raise the
            // same exception.
            val taskId = response.body()?.taskId ?: ""
            if (taskId.isEmpty()) throw TaskIdRetrievalException(
                repository.requireActivity().getString(R.string.error__image_search__taskId)
            )

            // This is the first wait before polling; pollResult then waits multiples of this same
            // interval between its own requests.
            delay(SearchUtils.getAppInstance().component.welreRaParams.intervalForGetResultMs)

            Logger2.debug(TAG, AuthLogMessage.SEARCH_START_RESULT)

            val fullMap = repository.pollResult(taskId, authHeader)
            Logger2.debug(TAG) { fullMap.toString() }

            val items = repository.buildTitleList(fullMap)
            Logger2.debug(TAG) { items.toString() }

            stateFlow.value = SearchResultsState(items)
        } catch (e: Exception) {
            Logger2.error(TAG, e, AuthLogMessage.SEARCH_DEFAULT)
            val out = repository.requireActivity().getString(
                R.string.error__image_search__message_connection
            )
            // The message joins the connection error text, the marker (f2) and the exception's own
            // message.
            stateFlow.value = ErrorState(
                out + " (f2) " + SearchUtils.getErrorMessage(e)
            )
        }
    }
}
