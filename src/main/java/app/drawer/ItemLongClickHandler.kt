/*
 * Forwards a long click on a drawer item to the slider's long-click listener, leaving out the
 * adapter, and returns that listener's answer; with no listener set it returns false, so the long
 * click is reported as not handled.
 */
package app.drawer

import com.mikepenz.fastadapter.adapters.ItemAdapter
import android.view.View
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class ItemLongClickHandler(@JvmField val drawerView: MaterialDrawerSliderView) : Lambda<Boolean>(4),
    Function4<View, ItemAdapter<*>, IDrawerItem<*>, Int, Boolean> {
    override fun invoke(
        v: View,
        adapter: ItemAdapter<*>,
        drawerItem: IDrawerItem<*>,
        position: Int
    ): Boolean {
        val onDrawerItemLongClickListener = drawerView.onDrawerItemLongClickListener
        return if (onDrawerItemLongClickListener != null) {
            onDrawerItemLongClickListener.invoke(
                v,
                drawerItem, position
            )
        } else false
    }
}
