/*
 * Implements ClickAction by starting the premium screen with the default place-from string
 * resource and the held context, and holds no other state.
 */
package app.links.ui

import android.content.Context
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import ui.dialogs.ClickAction

/** Click on the link in a row's fallback definition text (shown while ads are on): opens the premium screen. */
class LinkClickHandler(private val context: Context) : ClickAction {
    override fun onAction() {
        SelsaLinActivity.startSelsaLinActivity(R.string.placeFrom_default, context)
    }
}
