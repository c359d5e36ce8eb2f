/*
 * Resizes a bitmap to exactly width by height with filtering, so aspect ratio isn't kept.
 */
package app.imagesearch

import android.graphics.Bitmap

fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}
