/*
 * Builds the category cell in code and fills it from the current row of an InMemoryCursor, loading
 * the image through Glide. The image and title views get the ids R.id.drawable_id and R.id.title,
 * which are the ones CategoryHolder looks up. So a CategoryHolder must wrap a view from
 * createCategoryView before bindCategoryView is called on it.
 */
package app.links.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.toAssetUrl
import app.dimens.Dimens
import helpers.getGlideOptions
import helpers.loadRequest
import helpers.toHighlightedSpanned
import app.cursor.loader.InMemoryCursor
import app.views.applyTextStyle
import app.views.dp

/**
 * UI creation and view binding for categories
 */
object CategoryViews {

    @JvmStatic
    fun createCategoryView(context: Context): FrameLayout {
        val layout = FrameLayout(context)
        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Dimens.categoryHeight)
        layout.layoutParams = layoutParams
        layout.setPadding(0, dp(10), 0, 0)
        val imageView = ImageView(context)
        imageView.id = R.id.drawable_id
        val imageLayoutParams = FrameLayout.LayoutParams(Dimens.imageSize, Dimens.imageSize)
        imageView.setPadding(0, dp(10), 0, 0)
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        imageView.layoutParams = imageLayoutParams
        // The elevation draws the image above the title where the two overlap, even though the
        // title is added later.
        imageView.elevation = 10f
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        layout.addView(imageView)
        val title = TextView(context)
        title.id = R.id.title
        val titleLayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Dimens.categoryLabelHeight)
        titleLayoutParams.gravity = Gravity.BOTTOM
        title.setPadding(0, dp(15), 0, 0)
        title.layoutParams = titleLayoutParams
        title.gravity = Gravity.CENTER_HORIZONTAL
        title.applyTextStyle(context)
        title.textSize = StaticData.fontSize.toFloat()
        layout.addView(title)
        return layout
    }

    @JvmStatic
    fun bindCategoryView(fullRequest:RequestManager, holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        // Throws ClassCastException unless the holder is a CategoryHolder. The cursor must already
        // be on the row to show, with column 0 as the id and column 1 as the name.
        val catHolder = holder as CategoryHolder

        val row = cursor.currentRow
        val id = InMemoryCursor.getInt(row, 0)
        val name = InMemoryCursor.getString(row, 1)
        catHolder.category = CategoryInfo(id, name)

        val imageView = catHolder.imageView
        imageView.visibility = View.VISIBLE

        // A null asset URL becomes an empty string, so the check below only has to test for empty.
        val asset = catHolder.category?.toAssetUrl()?:""

        // Without an asset image the placeholder drawable is shown
        when(asset.isNullOrEmpty()){
            // If the asset fails to load, the ic_last drawable is shown in its place.
            false-> fullRequest.loadRequest(asset)
                .error(R.drawable.ic_last)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            true-> fullRequest.load(R.drawable.ic_last).apply(getGlideOptions()).diskCacheStrategy(
                DiskCacheStrategy.ALL).into(imageView)
        }

        // The !! cannot fail here, because category was assigned a few lines above.
        catHolder.titleView.text = catHolder.category!!.name.toHighlightedSpanned()
    }
}
