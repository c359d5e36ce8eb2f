/*
 * Holds the RowViews text-row views and turns taps into actions. A title tap sends a ClickedItem
 * with the bound Title's id. A star tap toggles the favorite through Favorite.toggleFavorite and
 * sets the icon from the returned state. The title field is filled by RowViews.bindRow, so both
 * listeners always act on the row the holder currently shows.
 */
package app.links.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Favorite
import com.sylerel.medical.app.data.models.Title

class TitleViewHolder(
    view: LinearLayout,
    clickItem: (ClickedItem) -> Unit
) : RecyclerView.ViewHolder(view) {

    var title: Title? = null
    val titleView: TextView = view.findViewById(R.id.articleTitle)
    val iconView: ImageView = view.findViewById(R.id.iconItem)

    init {
        // Click on title text → notify item click
        titleView.setOnClickListener { clickItem(ClickedItem(title?.id)) }

        // Click on icon → toggle the item's favorite state
        iconView.setOnClickListener {
            // Before the first bind, title is null and a star tap does nothing.
            val current = title ?: return@setOnClickListener
            val added = Favorite.toggleFavorite(current.id, iconView.context)
            iconView.setImageResource(if (added) R.drawable.ic_star else R.drawable.ic_star_inactive)
        }
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
