/*
 * Attaches PreviewHandler modes 2 and 3 to the sheet's primary and secondary buttons, then binds
 * the preview content on the main thread.
 */
package app.detail

import app.config.SearchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreviewSetupAction(
    private val binding: LinkPreviewSheet,
    private val holder: StateLinkPreview
) {
    suspend fun run() {
        // Both buttons must exist; a missing one throws before any content is bound.
        SearchUtils.setDebouncedClickListener(binding.primaryButton!!, PreviewHandler(binding, 2))
        SearchUtils.setSafeOnClickListener(binding.secondaryButton!!, 5000, PreviewHandler(binding, 3))
        withContext(Dispatchers.Main.immediate) {
            PreviewBindAction(binding, holder).run()
        }
    }
}
