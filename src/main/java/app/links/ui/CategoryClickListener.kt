package app.links.ui

import android.view.View
import com.sylerel.medical.app.data.models.CategoryInfo

/**
 * CLick listener for category holder; both index values act the same
 */
class CategoryClickListener(val holder: CategoryHolder, val clickItem: (CategoryInfo) -> Unit, val index: Int):View.OnClickListener{
    /**
     * A click before binding sets category does nothing, because the null case is skipped.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> holder.category?.let {
                clickItem(it)
            }
            else -> holder.category?.let {
                clickItem(it)
            }
        }
    }
}
