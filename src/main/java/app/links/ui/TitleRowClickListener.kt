package app.links.ui

import android.view.View

/**
 * Click listener for the title row holder; both index values act the same
 */
class TitleRowClickListener(val clickItem: (ClickedItem) -> Unit, val holder: TitleRowHolder, val index: Int):View.OnClickListener{
    /**
     * Throws if title is null, so clicks must follow binding.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> clickItem(ClickedItem(holder.title!!.id))
            else -> clickItem(ClickedItem(holder.title!!.id))
        }
    }
}
