/*
 * Glide decoder that parses an InputStream into an SVG document and makes it scale to whatever
 * size it is drawn at.
 */
package app.glide

import com.caverock.androidsvg.SVG as SvgDocument
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SvgDocument> {
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SvgDocument> {
        return try {
            val svg = SvgDocument.getFromInputStream(source)
            // Setting the viewBox to the document's own size and then width and height to 100%
            // lets the picture stretch to fill its target instead of keeping fixed dimensions.
            svg.setDocumentViewBox(0f, 0f, svg.documentWidth, svg.documentHeight)
            svg.setDocumentWidth("100%")
            svg.setDocumentHeight("100%")
            SimpleResource(svg)
        } catch (ex: SVGParseException) {
            throw IOException("Cannot load SVG from stream", ex)
        }
    }

    override fun handles(source: InputStream, options: Options) = true
}
