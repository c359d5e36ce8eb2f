/*
 * Holds the title, subtitle and star views of a row built by TitleRowViews.createTitleView, whose
 * ids it looks up, and the Title that TitleRowViews.bindTitleView assigns. Title and subtitle taps
 * send the bound title's id to clickItem and need title to be set. The star gets IconClickListener
 * with 15.
 */
package app.links.ui

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Title

class TitleRowHolder(view: RelativeLayout, clickItem: (ClickedItem) -> Unit):RecyclerView.ViewHolder(view){
    var title: Title? = null
    val titleView: TextView
    val subtitleView: TextView
    val iconView: ImageView
    init{
        titleView = view.findViewById<TextView>(R.id.title)
        subtitleView = view.findViewById<TextView>(R.id.subtitle)
        iconView = view.findViewById<ImageView>(R.id.star)
        titleView.setOnClickListener(TitleRowClickListener(clickItem,this@TitleRowHolder, 0))
        subtitleView.setOnClickListener(TitleRowClickListener(clickItem,this@TitleRowHolder, 1))
        iconView.setOnClickListener(IconClickListener(this@TitleRowHolder, 15))
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
