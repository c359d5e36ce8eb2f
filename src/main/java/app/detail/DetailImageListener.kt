/*
 * Glide listener for the header bitmap of a BaseDetailActivity: a failed load hides the header
 * image, and a loaded bitmap gets a Palette, generated asynchronously, whose result goes to a
 * HeaderPaletteListener for the same host.
 */
package app.detail

import android.graphics.Bitmap
import android.view.View
import androidx.palette.graphics.Palette
import app.dispatch.HeaderPaletteListener
import app.log.Logger2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DetailImageListener(private val host: BaseDetailActivity) : RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        host.headerImage!!.visibility = View.GONE
        // Returning false lets Glide carry on with its default handling of the failure.
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        try {
            Palette.from(resource!!).generate(HeaderPaletteListener(host, 19))
        } catch (e: Exception) {
            // Palette errors are only logged, so the image still shows.
            Logger2.printStackTrace("BaseDetailActivity_V2", e, LogMessage.paletteGenerateLog)
        }
        // False leaves Glide to set the bitmap on the target as usual.
        return false
    }
}
