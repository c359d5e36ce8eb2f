/*
 * Turns clicks into either a drawer item click or a favorite toggle, picked by kind. Kind 0 hands
 * the clicked view's drawer item to the shared click utility. Kinds 1 and above run the same
 * toggle code on two holder types: they flip the stored favorite state of the holder's title, then
 * update the icon and show a short toast to match.
 */
package app.drawer

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.links.ui.TitleImageHolder
import app.links.ui.TitleTileHolder
import com.sylerel.medical.app.data.models.Favorite
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import drawerutil.DrawerClickUtils

/**
 * Shared click listener: kind 0 handles a drawer item view, the other kinds toggle
 * the favorite state of the title shown by a holder.
 */
class DrawerItemClickListener(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    /**
     * The target's type must match kind: a slider view for 0, a TitleImageHolder for 1, a
     * TitleTileHolder for any other value, or the cast throws.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val sliderView = target as MaterialDrawerSliderView
                // The item comes from the view's tag under the drawer item id; a view without that
                // tag makes the cast fail.
                val item = (view.getTag(com.mikepenz.materialdrawer.R.id.material_drawer_item)
                as com.mikepenz.materialdrawer.model.interfaces.IDrawerItem<*>)
                DrawerClickUtils.handleItemClick(sliderView, item,
                    view, true)
            }
            1 -> {
                val holder = target as TitleImageHolder
                // title must be non-null or !! throws; ids of zero or below do nothing, so no
                // favorite is toggled and no toast is shown.
                val titleId = holder.title!!.id
                if (titleId > 0) {
                    val isFavorite = Favorite.toggleFavorite(titleId, view.context)
                    val icon = view.findViewById<ImageView>(2131362343)
                    // toggleFavorite returns the new state, so false means the title is no longer
                    // a favorite, and the other icon and message are shown.
                    if (!isFavorite) {
                        icon.setImageResource(2131231118)
                        Toast.makeText(view.context, view.context.getString(2131886409), Toast.LENGTH_SHORT).show()
                    } else {
                        icon.setImageResource(2131231119)
                        Toast.makeText(view.context, view.context.getString(2131886180), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val holder = target as TitleTileHolder
                val titleId = holder.title!!.id
                if (titleId > 0) {
                    val isFavorite = Favorite.toggleFavorite(titleId, view.context)
                    val icon = view.findViewById<ImageView>(2131362343)
                    if (!isFavorite) {
                        icon.setImageResource(2131231118)
                        Toast.makeText(view.context, view.context.getString(2131886409), Toast.LENGTH_SHORT).show()
                    } else {
                        icon.setImageResource(2131231119)
                        Toast.makeText(view.context, view.context.getString(2131886180), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
