/*
 * Extends Glide's registry so that String models load through the encrypted-file loader, and SVG
 * streams decode to SVG and render to PictureDrawable. prepend puts the loader ahead of Glide's
 * own String loaders, so it is tried first. The SVG decoder is appended after the built-in
 * InputStream decoders.
 */
package app.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Registers the encrypted-asset loader and the SVG decoder and transcoder. Declared in the manifest
 * as a `GlideModule` meta-data entry.
 */
@Suppress("DEPRECATION")
class AppGlideComponents : com.bumptech.glide.module.GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) = Unit

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(String::class.java, InputStream::class.java, EncryptedFileLoaderFactory())
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
