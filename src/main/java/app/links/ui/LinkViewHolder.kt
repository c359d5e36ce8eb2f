/*
 * Wraps a row made by LinkItemViews.createItemLayout, keeps its child views, and holds the
 * LinkInfo that bindItem stores. The constructor gives the thumbnail to Glide's preload size
 * provider. Title and description clicks report through clickItem with indexes 0 and 1. The delete
 * button removes the link, refreshes the activity's list and flags search for an update.
 */
package app.links.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.detail.LinkInfo
import com.bumptech.glide.util.ViewPreloadSizeProvider
import app.mainscreen.BaseItemListActivity as MainActivity
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData

class LinkViewHolder(view: ConstraintLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>, clickItem: (ClickedItem) -> Unit) : RecyclerView.ViewHolder(view) {

    /**
     * The row must contain these ids, because assigning a null lookup to these non-null fields
     * throws during construction.
     */
    val titleView: TextView = view.findViewById(R.id.item_link_title)
    val descriptionView: TextView = view.findViewById(R.id.item_link_description)
    val thumbnailView: ImageView = view.findViewById(R.id.item_link_thumbnail)
    var linkInfo: LinkInfo?= null

    init {
        // Lets Glide preloading use the thumbnail's size.
        preloadSizeProvider.setView(thumbnailView)
        // linkInfo is read at click time, so the callback gets the row's current link after a
        // rebind.
        titleView.setOnClickListener(OwnerClickListener(clickItem, this, 0))
        descriptionView.setOnClickListener(OwnerClickListener(clickItem, this, 1))
        val actionBtnView = view.findViewById<ImageView>(R.id.item_link_action_btn)
        actionBtnView.setOnClickListener {
            // When no link is bound, 0L is passed as the id.
            RepoLinks.mainRepo.deleteLink(linkInfo?.id?:0L)
            // Throws unless the button's context is a BaseItemListActivity.
            val activity = it.context as MainActivity
            activity.updateLinks(false)
            StaticData.needUpdateSearch = true
        }
    }

    /**
     * Appends the title in quotes, for example "… 'Aspirin'".
     */
    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }

}
