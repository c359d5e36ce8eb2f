/*
 * Backs a RecyclerView from an InMemoryCursor and feeds Glide's ListPreloader with each row's
 * image URL. getItemViewType picks a RowType from the cursor's columns and category mode.
 * onCreateViewHolder builds the matching view tree in code and wraps it in a holder that carries
 * the click callbacks. onBindViewHolder moves the cursor to the position and fills that holder,
 * handing most types to helper objects. getPreloadItems reads the same columns to derive a preview
 * URL, and getPreloadRequestBuilder turns that URL into either an SVG request or a regular Glide
 * request.
 */
package app.links.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.PictureDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.async.OkHttpBridge
import app.config.SearchUtils
import app.cursor.adapter.CursorRecyclerAdapter
import app.cursor.loader.InMemoryCursor
import app.dimens.Dimens
import app.glide.SvgRequestListener
import app.views.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.data.models.toAssetUrl
import java.util.Collections

// ---------------------------------------------------------------------------
// Adapter
// ---------------------------------------------------------------------------

class CursorPreloadAdapter(
    activity: Activity,
    private val preloadSizeProvider: ViewPreloadSizeProvider<String?>,
    private val clickItem: (ClickedItem) -> Unit,
    private val clickCategory: (CategoryInfo) -> Unit
) : CursorRecyclerAdapter(activity, InMemoryCursor(null, null)), ListPreloader.PreloadModelProvider<String?> {

    /**
     * getItemViewType reads this on every call, and it yields type 6 only when the cursor has no
     * ExternalUrl column.
     */
    var isCategoryMode: Boolean = false
    var hasLoaded: Boolean = false

    private val glideManager: RequestManager = Glide.with(activity)
    /**
     * This builder decodes into PictureDrawable with SvgRequestListener attached; it serves SVG
     * preloads and is also handed to LinkItemViews.bindItem for LINK rows.
     */
    private val svgRequestBuilder: RequestBuilder<PictureDrawable> =
        Glide.with(activity)
            .`as`(PictureDrawable::class.java)
            .listener(SvgRequestListener())
    var cursorHelper: OkHttpBridge = OkHttpBridge(cursor)

    companion object {
        // This set is shared by every adapter instance and holder in the process. It holds ids
        // starred during this run and overrides the cursor's favorite flag on bind.
        // Favorite.toggleFavorite keeps it in step with the provider.
        val knownIds = HashSet<Int>()
    }

    // Returns the view type code that RowType.findByCode resolves
    override fun getItemViewType(position: Int): Int {
        // The result never depends on position, so all rows share one type. Precedence is
        // ExternalUrl, then category mode, then column count; 5 columns take the main-page view
        // type setting. For example, 6 columns with no ExternalUrl and category mode off give 3.
        val cursor = this.cursor
        // A missing column maps to -1, so the first branch fires only when ExternalUrl really
        // exists.
        val idx = cursor.columnIndexMap["ExternalUrl"] ?: -1
        return when {
            idx >= 0 -> 4
            isCategoryMode -> 6
            cursor.columnCount > 5 -> 3
            cursor.columnCount == 5 -> StaticData.mainPageViewType()
            else -> 2
        }
    }

    /**
     * ListPreloader calls this for positions ahead of the visible ones, and it returns at most one
     * URL per row. A position outside 0 until count throws IllegalStateException instead of being
     * clamped.
     */
    override fun getPreloadItems(position: Int): MutableList<String?> {
        val mCursor = cursor
        if (position < 0 || position >= mCursor.count) {
            throw IllegalStateException("couldn't move cursor to position $position")
        }
        // This moves the cursor that onBindViewHolder also uses; each of the two methods sets the
        // position itself before reading, so a preload between binds does not shift what a bind
        // reads.
        mCursor.position = position
        // The row handle is taken after positioning and is then used with the fixed column indexes
        // below.
        val row = mCursor.getCurrentRow()
        // Each branch reads columns by fixed index, so the query's column order must match. This
        // `when` is an expression, so every new RowType needs a branch here.
        val url: String? = when (RowType.findByCode(getItemViewType(position))) {
            // Five-column layout: id, name, favorite flag, image name, image key. The third Title argument
            // stays null.
            RowType.TITLE_IMAGE, RowType.TITLE_IMAGE2 -> {
                val id = mCursor.getInt(row, 0)
                val name = mCursor.getString(row, 1)
                val isFavorite = mCursor.getInt(row, 2)
                val imageName = mCursor.getString(row, 3)
                val imageKey = mCursor.getInt(row, 4)
                Title(id, name, null, isFavorite, imageName, imageKey).previewUrl
            }
            // Six-column layout: id, name, definition, favorite flag, image name, image key.
            RowType.TITLE -> {
                val id = mCursor.getInt(row, 0)
                val name = mCursor.getString(row, 1)
                val definition = mCursor.getString(row, 2)
                val isFavorite = mCursor.getInt(row, 3)
                val imageName = mCursor.getString(row, 4)
                val imageKey = mCursor.getInt(row, 5)
                Title(id, name, definition, isFavorite, imageName, imageKey).previewUrl
            }
            // Three-column layout: id, name, favorite flag; it has no definition or image columns.
            RowType.ROW -> {
                val id = mCursor.getInt(row, 0)
                val name = mCursor.getString(row, 1)
                val isFavorite = mCursor.getInt(row, 2)
               Title(id, name, null, isFavorite, null, null).previewUrl
            }
            // Four-column layout: id, name, definition, favorite flag.
            RowType.TITLE_SUBTITLE -> {
                val id = mCursor.getInt(row, 0)
                val name = mCursor.getString(row, 1)
                val definition = mCursor.getString(row, 2)
                val isFavorite = mCursor.getInt(row, 3)
                Title(id, name, definition, isFavorite, null, null).previewUrl
            }
            // The helper gets the cursor already moved to this position and takes the row's main
            // image.
            RowType.LINK -> RepoItems.getLinkInfo(mCursor).mainImage
            // Category rows yield an asset URL built from CategoryInfo rather than a Title
            // preview.
            RowType.CATEGORY -> {
                val category = RepoItems.getCategoryInfo(mCursor)
                category.toAssetUrl()
            }
        }

        // A null or "" URL gives an empty list, so no preload is issued for a row without an
        // image.
        return if (TextUtils.isEmpty(url)) {
            Collections.emptyList()
        } else {
            Collections.singletonList(url)
        }
    }

    /**
     * The check is a case-sensitive substring test anywhere in the URL. For example,
     * "icons/logo.svg" goes to the SVG builder with the shared Glide options, while "photo.png" or
     * "LOGO.SVG" go to SearchUtils.loadImageRequest.
     */
    override fun getPreloadRequestBuilder(url: String): RequestBuilder<*> {
        return if (url.contains("svg")) {
            svgRequestBuilder
                .load(url)
                .apply(SearchUtils.getGlideOptions())
        } else {
            SearchUtils.loadImageRequest(glideManager, url)
        }
    }

    /**
     * The dispatch uses the holder's own view type, which was fixed when onCreateViewHolder built
     * it. Because of that, the cast in each branch matches the holder class created for the same
     * RowType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When the cursor is not valid, check throws IllegalStateException with this message.
        check(dataValid) { "this should only be called when the cursor is valid" }
        val mCursor = cursor
        if (position < 0 || position >= mCursor.count) {
            throw IllegalStateException("couldn't move cursor to position $position")
        }
        mCursor.position = position
        val type = holder.itemViewType
        val rowType = RowType.findByCode(type)
        val ctx = context
        val mgr = glideManager
        when (rowType) {
            RowType.LINK -> {
                LinkItemViews.bindItem(ctx, mgr, svgRequestBuilder, holder, mCursor)
            }
            RowType.TITLE_IMAGE -> {
                // This cast succeeds only for holders made by the TITLE_IMAGE branch of
                // onCreateViewHolder.
                val titleHolder = holder as TitleImageHolder

                // extract row data
                val row = mCursor.getCurrentRow()
                val id = mCursor.getInt(row, 0)
                val name = mCursor.getString(row, 1)

                // mark known favorites
                val fav = if (knownIds.contains(id)) 1 else mCursor.getInt(row, 2)
                val imageName = mCursor.getString(row, 3)
                val imageKey = mCursor.getInt(row, 4)

                // build Title object
                titleHolder.title = Title(id, name, null, fav, imageName, imageKey)

                // hide the image
                titleHolder.imageView.visibility = View.GONE

                // set favorite icon
                val favIcon = if (titleHolder.title!!.isFavorite > 0)
                    R.drawable.ic_star
                else
                    R.drawable.ic_star_inactive

                titleHolder.iconView.setImageResource(favIcon)

                // highlight matched text in titleView
                titleHolder.titleView.text =
                    SearchUtils.parseHighLight(titleHolder.title!!.name)
            }
            RowType.TITLE_IMAGE2 -> {
                // This binds the same way as TITLE_IMAGE, except that it uses a TitleTileHolder
                // and puts the star into its arrowView.
                val titleHolder = holder as TitleTileHolder

                // extract row data
                val row = mCursor.getCurrentRow()
                val id = mCursor.getInt(row, 0)
                val name = mCursor.getString(row, 1)

                // mark known favorites
                val fav = if (knownIds.contains(id)) 1 else mCursor.getInt(row, 2)
                val imageName = mCursor.getString(row, 3)
                val imageKey = mCursor.getInt(row, 4)

                // build Title object
                titleHolder.title = Title(id, name, null, fav, imageName, imageKey)

                // hide the image
                titleHolder.imageView.visibility = View.GONE

                // set favorite icon
                val favIcon = if (titleHolder.title!!.isFavorite > 0)
                    R.drawable.ic_star
                else
                    R.drawable.ic_star_inactive

                titleHolder.arrowView.setImageResource(favIcon)

                // highlight matched text in titleView
                titleHolder.titleView.text =
                    SearchUtils.parseHighLight(titleHolder.title!!.name)
            }
            RowType.CATEGORY -> {
                // These helpers read the row at the position set above and cast the holder to
                // their own class, as RowViews.bindRow does with TitleViewHolder.
                CategoryViews.bindCategoryView(mgr, holder, mCursor)
            }
            RowType.TITLE -> {
                TitleItemBinder.bindItem(ctx, mgr, holder, mCursor)
            }
            RowType.ROW -> {
                RowViews.bindRow(holder, mCursor)
            }
            RowType.TITLE_SUBTITLE -> {
                TitleRowViews.bindTitleView(ctx, holder, mCursor)
            }
        }
    }

    /**
     * Every layout is built in code instead of inflated. Each branch returns the holder class that
     * the bind for the same RowType casts to. Category holders receive clickCategory, and ROW and
     * TITLE_SUBTITLE holders get no preloadSizeProvider.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowType = RowType.findByCode(viewType)
        val preloadSizeProvider = preloadSizeProvider
        val clickItem = clickItem

        return when (rowType) {
            RowType.LINK -> {
                val ctx = parent.context

                val item = LinkItemViews.createItemLayout(ctx)

                LinkViewHolder(item, preloadSizeProvider, clickItem)
            }

            RowType.TITLE_IMAGE -> {
                val ctx = parent.context
                // The row is a full-width horizontal strip of Dimens.rowHeight laid out as image,
                // title and star.
                val container = LinearLayout(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Dimens.rowHeight
                    )
                    orientation = LinearLayout.HORIZONTAL
                }
                val imageView = ShapeableImageView(ctx).apply {
                    id = R.id.drawable_id
                    val width = Dimens.imageWidth()
                    val height = Dimens.imageHeight()
                    layoutParams = LinearLayout.LayoutParams(width, height).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // The 4dp padding insets the picture inside its fixed box, and the corners are
                    // then rounded by 10dp.
                    setPadding(ViewUtils.dp(4), ViewUtils.dp(4), ViewUtils.dp(4), ViewUtils.dp(4))
                    elevation = 10f
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    val corners = shapeAppearanceModel.toBuilder()
                        .setAllCorners(CornerFamily.ROUNDED, ViewUtils.dp(10).toFloat())
                        .build()
                    shapeAppearanceModel = corners
                }
                container.addView(imageView)

                // Title text view
                val titleView = TextView(ctx).apply {
                    id = R.id.title
                    // A width of 0 with weight 5 lets the title fill whatever the fixed image and
                    // icon leave. It is the only weighted child, so the value 5 itself has no
                    // effect.
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    ViewUtils.applyTypeface(this, ctx)
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(ViewUtils.dp(6), 0, ViewUtils.dp(6), 0)
                    // The single-float setTextSize overload treats the value as sp.
                    setTextSize(StaticData.fontSize.toFloat())
                }
                container.addView(titleView)

                // Icon view
                val iconView = ImageView(ctx).apply {
                    id = R.id.star
                    val width = Dimens.iconWidth()
                    val height = Dimens.iconHeight()
                    layoutParams = LinearLayout.LayoutParams(width, height).apply {
                        marginStart = ViewUtils.dp(5)
                        marginEnd = ViewUtils.dp(3)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    setBackgroundColor(Color.TRANSPARENT)
                    // The icon is only made clickable here; the holder attaches the favorite
                    // listener.
                    isClickable = true
                }
                container.addView(iconView)

                TitleImageHolder(container, preloadSizeProvider, clickItem)
            }

            RowType.TITLE -> {
                val ctx = parent.context;

                val item = TitleItemBinder.createItemLayout(ctx);

                TitleCardHolder(item, preloadSizeProvider, clickItem)
            }
            RowType.TITLE_IMAGE2 -> {

                val ctx = parent.context
                // Root FrameLayout
                val root = FrameLayout(ctx).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Dimens.cardHeight
                    )
                    setPadding(
                        0 , ViewUtils.dp(10), 0, 0
                    )
                }

                // ShapeableImageView
                val imageView = ShapeableImageView(ctx).apply {
                    id = R.id.image
                    val sizePx = Dimens.imageSize()
                    val params = FrameLayout.LayoutParams(sizePx, sizePx)
                        // This call pads the image view itself, pushing its content down 10dp
                        // inside the square; it does not change the layout params.
                        setPadding(0 , ViewUtils.dp(10), 0, 0)
                        params.gravity = Gravity.CENTER_HORIZONTAL
                    layoutParams = params
                    elevation = 10f
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    val corners = shapeAppearanceModel.toBuilder()
                        .setAllCorners(CornerFamily.ROUNDED, (Dimens.imageSize() / 2).toFloat())
                        .build()
                    shapeAppearanceModel = corners
                }
                root.addView(imageView)

                // Icon ImageView
                val iconView = ImageView(ctx).apply {
                    id = R.id.star
                    layoutParams = FrameLayout.LayoutParams(
                        Dimens.iconSize,
                        Dimens.iconSize
                    ).apply {
                        gravity = Gravity.TOP or Gravity.END
                    }
                    // An elevation of 40 against the image's 10 makes the star draw over the
                    // circle at the top-end corner.
                    elevation = 40f
                    setBackgroundColor(Color.TRANSPARENT)
                    isClickable = true
                }
                root.addView(iconView)

                // Title text view
                val tvTitle = TextView(ctx).apply {
                    id = R.id.drawer_title
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Dimens.titleHeight
                    ).apply {
                        // The title is pinned to the card bottom at Dimens.titleHeight, with 15dp
                        // of top padding inside it.
                        gravity = Gravity.BOTTOM
                    }
                    setPadding(
                        0 , ViewUtils.dp(15), 0, 0
                    )
                    gravity = Gravity.CENTER_HORIZONTAL
                    ViewUtils.applyTypeface(this, ctx)
                    setTextSize(StaticData.fontSize.toFloat())
                }
                root.addView(tvTitle)

                TitleTileHolder(
                    root,
                    preloadSizeProvider,
                    clickItem
                )

            }

            RowType.CATEGORY -> {
                val ctx =  parent.context;

                val category = CategoryViews.createCategoryView(ctx);

                // Category rows report through clickCategory rather than clickItem.
                CategoryHolder(category, preloadSizeProvider, clickCategory);
            }

            RowType.ROW -> {

                val ctx = parent.context;

                val container = RowViews.createRowLayout(ctx);

                // The ROW holder is given no preload size provider, only the click callback.
                TitleViewHolder(container, clickItem)
            }

            RowType.TITLE_SUBTITLE -> {
                val ctx = parent.context

                val layout = TitleRowViews.createTitleView(ctx)

                TitleRowHolder(layout, clickItem)
            }
        }
    }
}
