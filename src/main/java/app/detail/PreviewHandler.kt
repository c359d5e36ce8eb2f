/*
 * Callback tied to a link preview sheet whose kind picks how the argument is handled: 0 shows a
 * Throwable's message, 1 runs preview setup for a StateLinkPreview, and any other kind passes a
 * View to the sheet's button click handler.
 */
package app.detail

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Encapsulates handling of a LinkPreviewState result and error callbacks.
 */
class PreviewHandler(
    private val sheet: LinkPreviewSheet,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val error = param as Throwable
                sheet.lifecycleScope.launch { ShowErrorMessage(error).invoke() }
            }
            1 -> {
                val state = param as StateLinkPreview
                // Launching in the sheet's lifecycle scope cancels the setup if the sheet is
                // destroyed first.
                sheet.lifecycleScope.launch {
                    PreviewSetupAction(sheet, state).run()
                }
            }
            // Kind 2 and the else branch take the same path.
            2 -> {
                val view = param as View
                sheet.onButtonClick(view)
            }
            else -> {
                val view = param as View
                sheet.onButtonClick(view)
            }
        }
    }
}
