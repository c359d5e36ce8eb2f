package app.welrera

import android.net.Uri
import app.util.AdapterHelper

/**
 * The URI is non-null, so a selected state always has an image.
 */
data class ImageSelectedEvent(
    val imageUri: Uri
) : AdapterHelper() {

    override fun toString(): String = "ImageSelected(imageUri=$imageUri)"
}
