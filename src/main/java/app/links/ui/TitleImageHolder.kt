/*
 * Holds the title, star and image views of one title cell and the Title bound to it. Taps on the
 * image or the title send the bound title's id to clickItem, so title must be set before either is
 * tapped. The star goes to DrawerItemClickListener, imported here as HolderClickListener, with
 * this holder and 1.
 */
package app.links.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Title
import app.drawer.DrawerItemClickListener as HolderClickListener

/**
 * View holder for each title image view
 */
class TitleImageHolder(view: LinearLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>,
                       clickItem: (ClickedItem) -> Unit):RecyclerView.ViewHolder(view){
    var title: Title? = null
    val titleView: TextView
    val iconView: ImageView
    val imageView:ImageView
    init {
        titleView = view.findViewById<TextView>(R.id.title)
        iconView = view.findViewById<ImageView>(R.id.star)
        imageView = view.findViewById<ImageView>(R.id.drawable_id)
        // Glide's preload sizes are taken from the image view.
        preloadSizeProvider.setView(imageView)
        iconView.setOnClickListener(HolderClickListener(this@TitleImageHolder, 1))
        imageView.setOnClickListener(TitleImageClickListener(clickItem,this@TitleImageHolder, 0))
        titleView.setOnClickListener(TitleImageClickListener(clickItem,this@TitleImageHolder, 1))
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
