/*
 * Event carrying a picked image's Uri into WelreRaViewModel's state machine.
 */
package app.welrera

import android.net.Uri

data class ImageSelectedEvent(
    val imageUri: Uri
) : WelreRaEvent() {

    override fun toString(): String = "ImageSelected(imageUri=$imageUri)"
}
