/*
 * Shows one page of the image viewer. It reads an ImageInfo from the arguments under the key
 * image_info, sets the description (parsed as HTML) and the source text, and has Glide load the
 * image URL into a zoomable view, showing a loading drawable until the image arrives.
 */
package app.gallery

import com.sylerel.medical.app.R
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.sylerel.medical.app.data.models.ImageInfo
import com.ortiz.touch.TouchImageView

class ImageDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val itemView = inflater.inflate(R.layout.item_imagedetail, container, false)
        val imageView = itemView.findViewById(R.id.iv_description_image) as TouchImageView
        val descriptionView = itemView.findViewById(R.id.tv_description) as TextView
        val sourceView = itemView.findViewById(R.id.tv_source) as TextView

        val args = arguments
        if (args != null) {
            // If the arguments exist but lack image_info, the !! throws; if there are no arguments
            // at all, the views stay empty and no image is requested.
            val imageInfo = args.getParcelable<ImageInfo>("image_info")!!
            descriptionView.text = Html.fromHtml(imageInfo.description)
            sourceView.text = imageInfo.source

            Glide.with(this)
                    .load(imageInfo.url)
                    .placeholder(R.drawable.loading_slider)
                    .centerInside()
                    .into(imageView)

        }
        return itemView
    }

}
