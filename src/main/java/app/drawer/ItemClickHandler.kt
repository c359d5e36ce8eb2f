/*
 * Handles a tap on a drawer list item: it clears the sticky footer selection, passes the click to
 * the slider's item listener, and closes the drawer when the click is not consumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.drawer

import com.mikepenz.fastadapter.adapters.ItemAdapter
import android.os.Handler
import android.view.View
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.mikepenz.fastadapter.IExpandable as ExpandableItem
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class ItemClickHandler(@JvmField val sliderView: MaterialDrawerSliderView) : Lambda<Boolean>(4),
    Function4<View?, ItemAdapter<*>, IDrawerItem<*>, Int, Boolean> {
    override operator fun invoke(
        v: View?,
        adapter: ItemAdapter<*>,
        drawerItem: IDrawerItem<*>,
        position: Int
    ): Boolean {
        sliderView.resetStickyFooterSelection()
        // -1 marks that no sticky footer entry is selected after the reset.
        sliderView.currentStickyFooterSelection = -1

        if (drawerItem is ExpandableItem<*>) {
            val expandableItem = drawerItem
        }
        sliderView.miniDrawer
        val onDrawerItemClickListener = sliderView.onDrawerItemClickListener
        var consumed = false
        if (onDrawerItemClickListener != null) {
            if (sliderView.delayDrawerClickEvent > 0) {
                // With a positive delay the listener runs later through a Handler on the calling
                // thread's Looper, its result is never read, and consumed stays false; e.g. a
                // delay of 200 posts it 200 ms ahead.
                Handler().postDelayed(
                    DrawerItemClickRunnable(
                        onDrawerItemClickListener,
                        v,
                        drawerItem,
                        position
                    ), sliderView.delayDrawerClickEvent.toLong()
                )
            } else {
                consumed = onDrawerItemClickListener.invoke(
                    v,
                    drawerItem,
                    position
                )
            }
        }
        // Items with sub items are always reported as consumed and keep the drawer open, even when
        // the listener returned false.
        if ((drawerItem as ExpandableItem<*>).subItems.isNotEmpty()) {
            //well we have a sub item
            consumed = true
        } else if (!consumed) {
            //we close the drawer if the clicked item did not consume the event
            sliderView.closeDrawerDelayed()
        }
        return consumed
    }
}
