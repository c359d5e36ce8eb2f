/*
 * Holds the image and title views of one category cell, plus the CategoryInfo bound to it, which
 * both views' click listeners read at tap time. The binder in CategoryViews fills category,
 * imageView and titleView. A tap while category is still null calls nothing.
 */
package app.links.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.CategoryInfo

/**
 * View holder for category
 */
class CategoryHolder(view: FrameLayout,
                     preloadSizeProvider: ViewPreloadSizeProvider<*>,
                     clickItem: (CategoryInfo) -> Unit):RecyclerView.ViewHolder(view){
    var category:CategoryInfo? = null
    val titleView:TextView
    val imageView:ImageView
    init{
        titleView = view.findViewById<TextView>(R.id.title)
        imageView = view.findViewById<ImageView>(R.id.drawable_id)
        // Glide's preloader takes its target size from this image view.
        preloadSizeProvider.setView(imageView)
        imageView.setOnClickListener(CategoryClickListener(this@CategoryHolder,clickItem, 0))
        titleView.setOnClickListener(CategoryClickListener(this@CategoryHolder,clickItem, 1))
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
