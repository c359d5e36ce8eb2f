/*
 * Fills the link preview sheet from the link info. It sets the button caption for the link type,
 * logs a show event, loads the image with Glide and sets the description. When there is no link
 * info it only logs an empty-link event with the sheet's URL, if it has one, and leaves the views
 * as they are.
 */
package app.detail

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.sylerel.medical.app.R
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.glide.SvgRequestListener

class PreviewBindAction(
    private val binding: LinkPreviewSheet,
    private val info: StateLinkPreview?
) {
    suspend fun run() {
        val linkInfo = info?.linkInfo
        if (linkInfo == null) {
            binding.url?.let { TrackerUtils.previewLinkShowEmptyLink(it) }
            return
        }
        val buttonCaption: Int
        // Links that are neither video nor article fall back to the "open" caption.
        when (info?.linkInfo?.type) {
            LinkType.VIDEO_LINK -> buttonCaption = R.string.preview_button_play
            LinkType.ARTICLE_LINK -> buttonCaption = 2131886725
            else -> {
                buttonCaption = R.string.preview_button_open
            }
        }
        // This throws if the sheet has no primary button view.
        binding.primaryButton!!.setText(buttonCaption)
        TrackerUtils.previewLinkShow(linkInfo.type.code, linkInfo.linkUrl)
        val imageUrl = linkInfo.mainImage
        // The suffix check is case-sensitive, so ".SVG" takes the bitmap path.
        if (imageUrl.endsWith(".svg")) {
            // SVG images are decoded as PictureDrawable with the SVG listener. The shadow drawable
            // serves as both the placeholder and the error image.
            Glide.with(binding).`as`(PictureDrawable::class.java).listener(SvgRequestListener()).placeholder(R.drawable.image_shadow).error(R.drawable.image_shadow).load(imageUrl).centerInside().into(binding.previewImage!!)
        } else {
            Glide.with(binding).asBitmap().placeholder(R.drawable.image_shadow).error(R.drawable.image_shadow).load(imageUrl).centerInside().into(binding.previewImage!!)
        }
        binding.descriptionView!!.text = linkInfo.abstract
    }
}
