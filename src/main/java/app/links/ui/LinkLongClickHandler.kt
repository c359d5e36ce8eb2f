/*
 * Implements LongPressHandler with an empty body, so a long press on such a link runs nothing.
 */
package app.links.ui

import android.content.Context
import ui.dialogs.LongPressHandler

/** Long press on a link in a row's fallback definition text; nothing beyond the press handling. */
class LinkLongClickHandler(private val context: Context) : LongPressHandler {
    override fun onLongPress() {}
}
