/*
 * Configures a drawer slider: adds the items, installs the click handler, then restores selection
 * and saved state.
 */
package app.mainscreen

import android.os.Bundle
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

class DrawerSetupLambda(
    private val items: ArrayList<IDrawerItem<*>>,
    private val owner: BaseItemListActivity,
    private val savedState: Bundle?
) : (MaterialDrawerSliderView) -> Unit {
    override fun invoke(view: MaterialDrawerSliderView) {
        view.itemAdapter.add(items)
        view.onDrawerItemClickListener = DrawerItemClickHandler(owner)
        view.hasStableIds = true
        view.setClickable(true)
        // Passing false selects the item without firing the click handler set above.
        view.setSelection(owner.selectedItemId, false)
        // Runs last so saved state can override the defaults set before it.
        view.setSavedInstance(savedState)
    }
}
