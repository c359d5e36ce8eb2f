package app.links.ui

import android.view.View

/**
 * Click listener for the title image holder; passes the clicked title's id to clickItem.
 * Both index values act the same.
 */
class TitleImageClickListener(val clickItem: (ClickedItem) -> Unit, val holder:TitleImageHolder, val index: Int):View.OnClickListener{
    /**
     * Throws if the holder's title is still null, so a click must come after binding sets it.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> clickItem(ClickedItem(holder.title!!.id))
            else -> clickItem(ClickedItem(holder.title!!.id))
        }
    }
}
