/*
 * Builds error text from a string resource and the error's message, falling back to "Unknown
 * error", then shows it as a toast on the main dispatcher.
 */
package app.detail

import app.config.SearchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowErrorToast(private val error: Throwable) {
    suspend operator fun invoke() {
        val text = SearchUtils.getAppContext().resources.getString(
            2131886583,
            error.message ?: "Unknown error"
        )
        withContext(Dispatchers.Main.immediate) {
            ShowToastAction(text).invoke()
        }
    }
}
