/*
 * Builds a title row in code and fills it from one cursor row. createItemLayout returns a
 * ConstraintLayout with a fixed id on each child: a single-line title across the top, a rounded
 * image below it on the left, a subtitle beside the image and an icon on the right edge. bindItem
 * reads six columns into a Title kept on the holder and sets the icon, title and subtitle from it,
 * leaving the image hidden. An empty definition puts one of two resource strings in the subtitle,
 * chosen by the ads setting.
 */
package app.links.ui

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import app.ads.ui.AdViewUtils
import app.cursor.loader.InMemoryCursor
import app.dimens.Dimens
import app.views.dp
import app.views.styleText

object TitleItemBinder {

    /**
     * Each call builds a fresh row with a newly generated root id, while the child ids are fixed
     * resources that repeat in every row and are looked up within it.
     */
    fun createItemLayout(context: Context): ConstraintLayout {
        val constraintLayout = ConstraintLayout(context)

        constraintLayout.id = View.generateViewId()

        val rowLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            Dimens.Default.rowHeight()
        )

        constraintLayout.layoutParams = rowLayoutParams

        val textViewTitle = TextView(context).apply {
            id = R.id.drawer_title
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                Dimens.Default.titleHeight()
            ).apply {
                marginStart = dp(10)
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                // This constraint names R.id.mark before that view is added; ConstraintLayout
                // resolves constraints by id at layout time, so the order of addView calls does
                // not matter.
                endToStart = R.id.mark
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }

            styleText(context)

            setEllipsize(android.text.TextUtils.TruncateAt.END)
            setSingleLine()

            // Below API 23 the two-argument setTextAppearance with a style resource is used, and
            // on newer levels the library helper is called instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setTextAppearance(context, 2131952195)
            } else {
                com.google.android.material.internal.b.t(this)
            }

            // This is set after the text appearance so the StaticData size overrides any size from
            // the style; TextView reads this value as sp.
            textSize = StaticData.fontSize.toFloat()
        }

        constraintLayout.addView(textViewTitle)

        val imageView = ShapeableImageView(context).apply {
            id = R.id.image
            layoutParams = ConstraintLayout.LayoutParams(
                Dimens.Default.imageWidth(),
                Dimens.Default.imageHeight(),
            ).apply {
                topToBottom = textViewTitle.id
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
            (this.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Centres the image in the height left over after the content: with item 100,
                // content 60 and image 30 this gives (100 - 60 - 30) / 2 = 5, and integer division
                // drops any odd unit.
                it.topMargin =
                    (Dimens.Default.itemHeight() -
                            Dimens.Default.contentHeight() -
                            Dimens.Default.imageHeight()) / 2
                it.marginStart = dp(6)
                layoutParams = it
            }
            elevation = 10f
            scaleType = ImageView.ScaleType.CENTER_CROP
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCorners(
                CornerFamily.ROUNDED,
                dp(12).toFloat()
            ).build()
        }

        constraintLayout.addView(imageView)

        val textViewSubtitle = TextView(context).apply {
            id = R.id.subtitle
            // The height is what the row has left below the title, so the title and subtitle
            // together fill the whole row height.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                Dimens.Default.rowHeight() - Dimens.Default.titleHeight(),
            ).apply {
                this.marginStart = dp(10)
                startToEnd = imageView.id
                topToBottom = textViewTitle.id
                endToStart = R.id.mark
            }

            styleText(context)

            isClickable = true
            // The subtitle is 80 percent of the title size, so a fontSize of 20 gives 16.
            textSize = (StaticData.fontSize * 0.8).toFloat()
        }

        constraintLayout.addView(textViewSubtitle)

        val imageViewDelete = ImageView(context).apply {
            id = R.id.mark
            layoutParams = ConstraintLayout.LayoutParams(
                Dimens.Default.iconWidth(),
                Dimens.Default.iconHeight()
            ).apply {
                // The top and bottom constraints centre the icon vertically on the right edge, and
                // both text views end at its start.
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            isClickable = true
        }

        constraintLayout.addView(imageViewDelete)

        return constraintLayout
    }

    /**
     * Cursor columns are read by position (0 id, 1 definition, 2 name, 3 favourite flag, 4 image
     * path, 5 image key), so the query must keep this order. The cursor must already sit on the row. Any
     * holder that isn't a TitleCardHolder throws ClassCastException.
     */
    fun bindItem(
        context: Context,
        fullRequest: RequestManager,
        holder: RecyclerView.ViewHolder,
        cursor: InMemoryCursor
    ) {
        val titleHolder = holder as TitleCardHolder

        val id = cursor.getInt(0)
        val definition = cursor.getString(1)
        val name = cursor.getString(2)
        // Titles in the special set are always shown as favourites
        var isFav = if (CursorPreloadAdapter.knownIds.contains(id)) 1 else cursor.getInt(3)
        val imagePath = cursor.getString(4)
        val imageKey = cursor.getInt(5)

        // Later steps read the values back from the holder's Title, so they see the favourite flag
        // after the knownIds override.
        titleHolder.title = Title(id, definition, name, isFav, imagePath, imageKey)

        // The image view is hidden for every row bound here, whatever imagePath holds.
        titleHolder.imageView.visibility = View.GONE

        // Any positive favourite value picks the first drawable, and zero or a negative value
        // picks the second; ids in knownIds always get the first because isFav was forced to 1.
        val iconResId = if (titleHolder.title!!.isFavorite > 0) 2131231119 else 2131231118

        titleHolder.iconView.setImageResource(iconResId)
        // The name and the definition are parsed as HTML, so any markup in the data is rendered
        // instead of shown as plain text.
        titleHolder.titleView.text = Html.fromHtml(titleHolder.title!!.name)

        if (!android.text.TextUtils.isEmpty(titleHolder.title!!.definition)) {
            titleHolder.subtitleView.text = Html.fromHtml(titleHolder.title!!.definition)
        } else {
            // This branch runs when the definition is null or empty, and the ads setting is read
            // through the row view's own context.
            if (PreferencesHelper.isAdsDisabled(titleHolder.itemView.context)) {
                titleHolder.subtitleView.text =
                    Html.fromHtml(MyApplication.appContext.resources.getString(2131886702))
            } else {
                // With ads enabled, the subtitle is made linkable and given click and long-press
                // handlers built on the passed context before its text is set.
                val linkifyTextViews = AdViewUtils.linkifyTextViews(titleHolder.subtitleView)

                linkifyTextViews.clickListener =
                    LinkClickHandler(context)

                linkifyTextViews.longPressListener =
                    LinkLongClickHandler(context)

                titleHolder.subtitleView.text =
                    Html.fromHtml(MyApplication.appContext.resources.getString(2131886524))
            }
        }
    }
}
