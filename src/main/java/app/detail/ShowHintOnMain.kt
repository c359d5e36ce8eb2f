/*
 * Switches to the main dispatcher, running inline if already on it, and shows the preview hint
 * toast.
 */
package app.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowHintOnMain {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main.immediate) {
            ShowPreviewHint().invoke()
        }
    }
}
