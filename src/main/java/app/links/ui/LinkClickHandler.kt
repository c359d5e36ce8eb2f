package app.links.ui

import android.content.Context
import ui.dialogs.ClickAction

/** Click on a link in a row's fallback definition text; it takes the link's place and does nothing more. */
class LinkClickHandler(private val context: Context) : ClickAction {
    override fun onAction() {}
}
