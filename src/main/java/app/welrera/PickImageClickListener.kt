package app.welrera

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The dialog's pick buttons: [mode] 0 opens the gallery, 1 the camera (asking for the permission
 * first when it is missing). The dialog is cleared first, so the new image can be taken up.
 */
class PickImageClickListener(
    private val dialog: WelreRaDialog,
    private val mode: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.viewModel.handleEvent(ResetEvent)
        when (mode) {
            0 -> dialog.galleryLauncher.launch("image/*")
            else -> {
                val granted = ContextCompat.checkSelfPermission(
                    dialog.requireContext(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                if (granted) {
                    dialog.takePhoto()
                } else {
                    dialog.permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        }
    }
}
