/*
 * Turns a click on a link row into a ClickedItem that carries the holder's linkInfo, read at click
 * time, and hands it to the clickItem callback; both type branches send the same value.
 */
package app.links.ui

import android.view.View

class OwnerClickListener(
    private val clickItem: (type: ClickedItem) -> Unit,
    private val owner: LinkViewHolder,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                clickItem(
                    ClickedItem(
                        linkInfo = owner.linkInfo
                    )
                )
            }

            else -> {
                clickItem(
                    ClickedItem(
                        linkInfo = owner.linkInfo
                    )
                )
            }
        }
    }
}
