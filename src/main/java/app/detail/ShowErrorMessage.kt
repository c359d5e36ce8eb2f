/*
 * Formats a string resource with the error's message, or "Unknown error" when it has none, then
 * shows it as a toast on the main dispatcher.
 */
package app.detail

import app.config.SearchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowErrorMessage(private val error: Throwable) {
    suspend operator fun invoke() {
        val text = SearchUtils.getAppContext().resources.getString(
            2131886583,
            error.message ?: "Unknown error"
        )
        // Toasts need the main thread; immediate runs inline when already on it.
        withContext(Dispatchers.Main.immediate) {
            ShowMessageToast(text).invoke()
        }
    }
}
