package app.links.ui

import android.view.View

/**
 * Click listener for the title card holder; both index values act the same
 */
class TitleCardClickListener(val clickItem: (ClickedItem) -> Unit, val holder:TitleCardHolder, val index: Int):View.OnClickListener {
    /**
     * Both index values pass the same id, and a null title throws here.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> clickItem(ClickedItem(holder.title!!.id))
            else -> clickItem(ClickedItem(holder.title!!.id))
        }
    }
}
