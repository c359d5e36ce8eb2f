package app.welrera

import androidx.activity.result.ActivityResultCallback
import com.sylerel.medical.app.R

/**
 * The dialog's Boolean results: [mode] 0 is the camera's (a photo was written to photoUri), 1 the
 * camera permission's (granted opens the camera).
 */
class ActivityResultHandler(
    private val dialog: WelreRaDialog,
    private val mode: Int
) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(result: Boolean) {
        when (mode) {
            0 -> {
                val uri = dialog.photoUri
                if (result && uri != null) {
                    dialog.viewModel.handleEvent(ImageSelectedEvent(uri))
                } else {
                    dialog.viewModel.handleEvent(SearchFailedEvent(dialog.getString(R.string.error_no_image_selected)))
                }
            }

            else -> {
                if (result) {
                    dialog.takePhoto()
                } else {
                    dialog.viewModel.handleEvent(SearchFailedEvent(dialog.getString(R.string.error_no_image_selected)))
                }
            }
        }
    }
}
