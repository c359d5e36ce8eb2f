/*
 * Builds and binds the plain text row used for RowType.ROW: a horizontal strip with a weighted
 * title and a clickable favorite star. The view ids set here are the ones TitleViewHolder looks
 * up. bindRow expects the cursor to be already moved to the row, as
 * CursorPreloadAdapter.onBindViewHolder does. It reads the id, name and favorite flag from columns
 * 0, 1 and 2.
 */
package app.links.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.SearchUtils
import app.cursor.loader.InMemoryCursor
import app.dimens.Dimens
import app.views.ViewUtils
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title

object RowViews {


    fun createRowLayout(ctx: Context): LinearLayout {
        return LinearLayout(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Dimens.rowHeight
            )
            orientation = LinearLayout.HORIZONTAL

            // Title text view
            addView(TextView(ctx).apply {
                // TitleViewHolder finds this view by R.id.articleTitle, so renaming the id breaks
                // holder creation.
                id = R.id.articleTitle
                // Width 0 with weight 5 gives the title all the space the fixed-size icon leaves
                // over.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                ViewUtils.applyTypeface(this, ctx)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(ViewUtils.dp(12), 0, ViewUtils.dp(6), 0)
                setTextSize(StaticData.fontSize.toFloat())
            })

            // Favorite icon view
            addView(ImageView(ctx).apply {
                // TitleViewHolder finds the star by R.id.iconItem.
                id = R.id.iconItem
                layoutParams = LinearLayout.LayoutParams(
                    Dimens.iconWidth(),
                    Dimens.iconHeight()
                ).apply {
                    marginStart = ViewUtils.dp(5)
                    marginEnd = ViewUtils.dp(3)
                    gravity = Gravity.CENTER_VERTICAL
                }
                setBackgroundColor(Color.TRANSPARENT)
                isClickable = true
            })
        }
    }

    fun bindRow(
        holder: RecyclerView.ViewHolder,
        cursor: InMemoryCursor
    ) {
        // This cast throws ClassCastException for any holder not built from createRowLayout.
        val vh = holder as TitleViewHolder
        val row = cursor.getCurrentRow()
        val id = cursor.getInt(row, 0)
        val name = cursor.getString(row, 1)
        // items already marked as favorite count as favorite
        val isFav = if (CursorPreloadAdapter.knownIds.contains(id)) 1 else cursor.getInt(row, 2)
        // The holder keeps this Title, so its click listeners act on the row currently shown.
        vh.title = Title(id, name, null, isFav, null, null)
        val starIcon = if (vh.title!!.isFavorite > 0)
            R.drawable.ic_star
        else
            R.drawable.ic_star_inactive


        vh.iconView.setImageResource(starIcon)

        // highlight matched text
        vh.titleView.text =
            SearchUtils.parseHighLight(vh.title!!.name)
    }
}
