/*
 * Turns a decoded SVG into a PictureDrawable by rendering it once to a Picture. SimpleResource has
 * nothing extra to free when it is released.
 */
package app.glide

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Renders a decoded SVG into a PictureDrawable for `as(PictureDrawable::class.java)`.
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        return SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
    }
}
