/*
 * Holds the views of one title tile and wires its listeners once, when the holder is made; binding
 * later only sets title. The shared preload size provider takes its size from this tile's image,
 * the star goes to DrawerItemClickListener, and image and title taps go to ItemClickListener with
 * the adapter's clickItem callback. Each listener gets the holder itself, so it reads title at
 * click time, not at creation.
 */
package app.links.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawer.DrawerItemClickListener
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Title

class TitleTileHolder(
    view: FrameLayout,
    preloadSizeProvider: ViewPreloadSizeProvider<*>,
    clickItem: (type: ClickedItem) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * All three ids must be in the inflated layout; otherwise findViewById gives null to a
     * non-null field and the holder fails as it is made.
     */
    val titleView: TextView = view.findViewById(R.id.drawer_title)
    val arrowView: ImageView = view.findViewById(R.id.star)

    val imageView: ImageView = view.findViewById(R.id.image)

    /**
     * Stays null until a row is bound; the click listeners read it with !!.
     */
    var title: Title? = null

    init {
        // Glide measures preload sizes from this image view.
        preloadSizeProvider.setView(imageView)
        // The star view goes to the drawer listener with 2, not to clickItem.
        arrowView.setOnClickListener(
            DrawerItemClickListener(this, 2)
        )

        // Image and title clicks both go to clickItem with the bound title's id.
        imageView.setOnClickListener(
            ItemClickListener(
                type = 0,
                clickItem = clickItem,
                holder = this
            )
        )
        // Type 1 marks a title tap for ItemClickListener and type 0 an image tap.
        titleView.setOnClickListener(
            ItemClickListener(
                type = 1,
                clickItem = clickItem,
                holder = this
            )
        )
    }

    override fun toString(): String {
        // Adds the shown title text to the default description, so a holder printed in a log can
        // be told apart.
        return super.toString() + " '" + titleView.text + "'"
    }
}
