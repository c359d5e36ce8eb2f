// The served materialdrawer footer-item click handling (DrawerUtils) under the name the code imports.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package drawerutil

import android.view.View
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.onFooterDrawerItemClick
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

object DrawerClickUtils {
    fun handleItemClick(sliderView: MaterialDrawerSliderView, item: IDrawerItem<*>, view: View, fireOnClick: Boolean?) =
        onFooterDrawerItemClick(sliderView, item, view, fireOnClick)
}
