/*
 * Builds link list rows in code and fills them from cursor data. createItemLayout makes a
 * ConstraintLayout with a title, a rounded thumbnail, a description and a delete icon, and gives
 * each child the fixed id that LinkViewHolder looks up, so a holder can only wrap a row made here.
 * bindItem reads the current cursor row into the holder's linkInfo, loads the thumbnail through
 * Glide and derives the title from the link URL. All row and child sizes come from Dimens.DEFAULT,
 * and text sizes come from StaticData.fontSize.
 */
package app.links.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.SearchUtils
import app.cursor.loader.InMemoryCursor
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.VideoInfo
import app.views.ViewUtils
import app.dimens.Dimens

object LinkItemViews{

    /**
     * Each call returns a new row. The row's generated id differs on every call, while the child
     * ids are the same resource ids in every row.
     */
    fun createItemLayout(context: Context) : ConstraintLayout {
        val itemView = ConstraintLayout(context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Dimens.DEFAULT.height())
        }

        val titleView = TextView(context).apply {
            id = R.id.item_link_title
            // A width of 0 with both a start and an end constraint stretches the title from the
            // parent's start to the action button, so a long title ends in an ellipsis instead of
            // running under the button.
            layoutParams = ConstraintLayout.LayoutParams(0,
                Dimens.DEFAULT.titleHeight()).apply {
                marginStart = ViewUtils.dpToPx(10)
                startToStart = 0
                // This constraint names the button by id before the button is added, which works
                // because ConstraintLayout resolves constraint ids at layout time.
                endToStart = R.id.item_link_action_btn
                topToTop = 0
            }
            ViewUtils.applyTextStyle(this, context)
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setTextAppearance(context, 2131952195)
            } else {
                com.google.android.material.internal.b.t(this)
            }
            // Set after the text appearance so that StaticData.fontSize replaces any size the
            // appearance applied.
            textSize = StaticData.fontSize.toFloat()
        }
        itemView.addView(titleView)

        val imageView = ShapeableImageView(context).apply {
            id = R.id.item_link_thumbnail
            val thumbSize = Dimens.DEFAULT.thumbWidth()
            layoutParams = ConstraintLayout.LayoutParams(thumbSize, Dimens.DEFAULT.thumbHeight()).apply {
                topToBottom = titleView.id
                startToStart = 0
                // Center the thumbnail vertically in the space below the title
                val sum = Dimens.DEFAULT.height() - Dimens.DEFAULT.titleHeight()
                // For example, with a row height of 100, a title height of 30 and a thumbnail
                // height of 50, the space below the title is 70 and the margin is 20, so the top
                // margin is 10 and 10 is left below.
                val margin = sum - Dimens.DEFAULT.thumbHeight()
                topMargin = margin / 2
                marginStart = ViewUtils.dpToPx(6)
            }
            elevation = 10.0f
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Starts from the view's existing shape model, so only the corners change, all rounded
            // to 12dp.
            setShapeAppearanceModel(shapeAppearanceModel.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, ViewUtils.dpToPx(12).toFloat())
                .build())
        }
        itemView.addView(imageView)

        val descriptionView = TextView(context).apply {
            id = R.id.item_link_description
            layoutParams = ConstraintLayout.LayoutParams(0,
                Dimens.DEFAULT.height() - Dimens.DEFAULT.titleHeight()).apply {
                marginStart = ViewUtils.dpToPx(10)
                // With a width of 0, it takes all the space between the thumbnail and the action
                // button.
                startToEnd = imageView.id
                topToBottom = titleView.id
                endToStart  = R.id.item_link_action_btn
            }
            ViewUtils.applyTextStyle(this, context)
            isClickable = true
            // Description text is 80% of the font size, so a font size of 20 gives 16.
            textSize = (StaticData.fontSize * 0.8).toFloat()
        }
        itemView.addView(descriptionView)

        val actionBtnView = ImageView(context).apply {
            id = R.id.item_link_action_btn
            layoutParams = ConstraintLayout.LayoutParams(
                Dimens.DEFAULT.deleteWidth(),
                Dimens.DEFAULT.deleteHeight()).apply {
                // Constraining both top and bottom to the parent centres the button vertically at
                // the row's end edge.
                endToEnd = 0
                topToTop = 0
                bottomToBottom = 0
            }
            isClickable = true
            setImageResource(android.R.drawable.ic_menu_delete)
        }
        itemView.addView(actionBtnView)

        return itemView

    }

    @SuppressLint("CheckResult")
    fun bindItem(context: Context, fullRequest: RequestManager, fullRequestSVG: RequestBuilder<out Drawable>, holder: RecyclerView.ViewHolder, data: InMemoryCursor){
        // The cast throws unless the holder is a LinkViewHolder. The cursor must already be on the
        // row to bind, because linkInfo is read from it.
        val vh = holder as LinkViewHolder
        vh.linkInfo = RepoItems.getLinkInfo(data)

        // The thumbnail is made visible on every bind, whatever state the recycled row was left
        // in.
        vh.thumbnailView.visibility = View.VISIBLE
        // A null linkInfo or image becomes "", which takes the placeholder branch.
        val mainImage = vh.linkInfo?.mainImage ?: ""
        if (!TextUtils.isEmpty(mainImage)){
            // Any URL containing "svg" anywhere, such as one ending in ".svg", goes through the
            // SVG request builder.
            if (mainImage.contains("svg")) {
                fullRequestSVG.load(mainImage).apply(SearchUtils.getGlideOptions()).into(vh.thumbnailView)
            } else {
                SearchUtils.loadImageRequest(fullRequest,mainImage).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.thumbnailView)
            }
        } else {
            // With no image, a bundled book icon is still loaded into the view, so a recycled row
            // never shows the previous link's picture.
            fullRequest.load(R.drawable.baseline_book_24).apply(SearchUtils.getGlideOptions())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.thumbnailView)
        }
        val dataUrl = vh.linkInfo!!.linkUrl
        val regexDbpedia = Regex("x-data://(?:[a-z]{2}\\.)?dbpedia\\.org/resource/(.*)", RegexOption.IGNORE_CASE)
        val linkTitle = regexDbpedia.find(dataUrl)
        val videoTitle = VideoInfo.regexVideo.find(dataUrl)
        // Title: dbpedia resource name, video group, or the link without its scheme
        val rawTitle =
            if (linkTitle != null)
                // Index 0 of groups is the whole match, so index 1 is the resource name.
                if (linkTitle.groups.size > 2) linkTitle.groups[2]?.value
                else linkTitle.groups[1]?.value
            else if (videoTitle != null) videoTitle.groups[2]?.value
            else dataUrl.replace("x-data://", "")
        // If the chosen group is null, the title falls back to a string resource.
        vh.titleView.text = rawTitle ?: context.getString(R.string.unit_vh_title)
        // The abstract is parsed as HTML, so its tags show as styled text instead of appearing
        // literally.
        val descrValue = Html.fromHtml(vh.linkInfo!!.abstract)
        vh.descriptionView.text = descrValue
    }
}
