/*
 * Puts a throwable's message, or "Unknown error" when it has none, into a string resource and
 * shows it as a long toast on the main dispatcher.
 */
package app.links.ui

import com.sylerel.medical.app.application.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowErrorToastTask(
    private val error: Throwable
) {
    suspend fun run() {
        val message = MyApplication.appContext.resources.getString(
            2131886584,
            error.message ?: "Unknown error"
        )
        withContext(Dispatchers.Main.immediate) {
            ShowToastTask(message).run()
        }
    }
}
