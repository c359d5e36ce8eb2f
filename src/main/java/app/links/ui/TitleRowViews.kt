/*
 * Builds the title row in code and binds it from the current cursor row: the name on top, the
 * definition or an ads text underneath, and a favorite star at the end. The ids R.id.title,
 * R.id.subtitle and R.id.star are the ones TitleRowHolder looks up. So bindTitleView must receive
 * a holder that wraps a view from createTitleView.
 */
package app.links.ui

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media.a_2
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import app.dimens.Dimens
import app.ads.ui.AdViewUtils
import app.cursor.loader.InMemoryCursor
import app.views.applyTextStyle
import app.views.dp

/**
 * UI creation and binding code for a row-view title
 */
object TitleRowViews {
    @JvmStatic
    fun createTitleView(context: Context): RelativeLayout {
        val layout = RelativeLayout(context)
        layout.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Dimens.rowHeight)
        layout.setPadding(dp(7), 0, 0, 0)
        val title = TextView(context)
        title.id = R.id.title
        val layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Dimens.titleHeight)
        // The title's end edge lines up with the star's end edge, and the right padding of
        // iconWidth plus 10dp set below keeps the text clear of the icon.
        layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.star)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        title.layoutParams = layoutParams
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            a_2.x(title)
        }
        title.applyTextStyle(context)
        title.gravity = Gravity.CENTER_VERTICAL
        title.setPadding(
            dp(15), 0, Dimens.iconWidth + dp(10),
            0
        )
        title.setTextSize(StaticData.fontSize.toFloat())
        val subtitle = TextView(context)
        subtitle.id = R.id.subtitle
        // Title height plus subtitle height equals rowHeight, so the title at the top and the
        // subtitle at the bottom fill the row without overlapping.
        val subtitleLayoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Dimens.rowHeight - Dimens.titleHeight
            )
        subtitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        subtitle.layoutParams = subtitleLayoutParams
        subtitle.applyTextStyle(context)
        subtitle.setPadding(dp(15), 0, dp(65), 0)
        // For a font size of 20, the subtitle size is 16.
        subtitle.setTextSize((StaticData.fontSize * 0.8).toFloat())
        val iconView = ImageView(context)
        iconView.id = R.id.star
        val iconLayoutParams = RelativeLayout.LayoutParams(Dimens.iconWidth, Dimens.iconHeight)
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        iconView.layoutParams = iconLayoutParams
        layout.addView(title)
        layout.addView(subtitle)
        layout.addView(iconView)
        return layout
    }

    @JvmStatic
    fun bindTitleView(context:Context,holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        // The cursor columns read below are 0 for the id, 1 for the name, 2 for the definition and
        // 3 for the favorite flag.
        val view = holder as TitleRowHolder

        val row = cursor.currentRow
        val id = InMemoryCursor.getInt(row, 0)
        val name = InMemoryCursor.getString(row, 1)
        val definition = InMemoryCursor.getString(row, 2)
        // Ids in knownIds are shown as favorite regardless of the cursor value
        val fav = if(CursorPreloadAdapter.knownIds.contains(id))1 else InMemoryCursor.getInt(row, 3)
        // The last two Title fields are left null by this binder.
        view.title = Title(id, name, definition, fav, null, null)

        // Any positive isFavorite shows the on star; zero or a negative value shows the off star.
        val favStar = if (view.title!!.isFavorite > 0) {
            R.drawable.ic_on
        } else {
            R.drawable.ic_off
        }
        view.iconView.setImageResource(favStar)

        view.titleView.text = Html.fromHtml(view.title!!.name)
        // A row with no definition, whether null or empty, shows an ads text instead, chosen by
        // whether ads are disabled in preferences.
        if (!view.title!!.definition.isNullOrEmpty()) {
            view.subtitleView.text = Html.fromHtml(view.title!!.definition)
        } else {
            // This reads the holder's own view context, while the strings below come from the
            // application context.
            val removedAds = PreferencesHelper.isAdsDisabled(holder.itemView.context)
            if (removedAds) {
                view.subtitleView.text =
                    Html.fromHtml(MyApplication.appContext.resources.getString(R.string.def_ads_removed))
            } else {
                // The link click and long-press handlers are attached to the subtitle before its
                // text is set.
                val linkMovement = AdViewUtils.linkifyTextViews(view.subtitleView)
                linkMovement.clickListener = LinkClickHandler(context)
                linkMovement.longPressListener = LinkLongClickHandler(context)
                view.subtitleView.text =
                    Html.fromHtml(MyApplication.appContext.resources.getString(R.string.def_ads))
            }
        }
    }
}
