/*
 * Request listener for SVG images drawn as PictureDrawable. It switches the target view to a
 * software layer when a picture arrives and back to no layer on failure.
 */
package app.glide

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

class SvgRequestListener : RequestListener<PictureDrawable?> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<PictureDrawable?>,
        isFirstResource: Boolean
    ): Boolean {
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        // Returning false in both callbacks lets Glide carry on with its normal handling of the
        // target.
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable, model: Any, target: Target<PictureDrawable?>,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        if (target is ImageViewTarget<*>) {
            target.view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        return false
    }
}
