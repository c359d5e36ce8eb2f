package app.links.ui

import android.view.View

/**
 * Reports a click on a row as a ClickedItem with the bound title's id.
 */
class ItemClickListener(
    private val clickItem: (type: ClickedItem) -> Unit,
    private val holder: TitleTileHolder,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The holder's title must be bound before any click, or !! throws.
                val title = holder.title!!

                clickItem(
                    ClickedItem(title.id)
                )
            }

            else -> {
                val title = holder.title!!

                clickItem(
                    ClickedItem(title.id)
                )
            }
        }
    }
}
