/*
 * Holds the views of one title card and the Title bound to it, which the click listeners read at
 * click time. Taps on the title and subtitle pass the title's id to clickItem. They require title
 * to be set first, since the listeners dereference it with !!. The mark icon gets
 * IconClickListener, which is not given clickItem.
 */
package app.links.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Title

/**
 * Looks up its views by R.id.drawer_title, subtitle, mark and image, so the card layout must
 * provide all four.
 */
class TitleCardHolder(view: ConstraintLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>,
                      clickItem: (ClickedItem) -> Unit):RecyclerView.ViewHolder(view){
    var title: Title? = null
    val titleView: TextView
    val subtitleView: TextView
    val iconView: ImageView
    val imageView:ImageView
    init{
        titleView = view.findViewById<TextView>(R.id.drawer_title)
        subtitleView = view.findViewById<TextView>(R.id.subtitle)
        iconView = view.findViewById<ImageView>(R.id.mark)
        imageView = view.findViewById<ImageView>(R.id.image)
        // Only the image view sets the preload size, and it has no click listener of its own.
        preloadSizeProvider.setView(imageView)
        titleView.setOnClickListener(TitleCardClickListener(clickItem,this@TitleCardHolder, 0))
        subtitleView.setOnClickListener(TitleCardClickListener(clickItem,this@TitleCardHolder, 1))
        iconView.setOnClickListener(IconClickListener(this@TitleCardHolder, 16))
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
