/*
 * Function objects for the item list activity: one forwards clicks to its view model, the other
 * shows long toasts.
 */
package app.mainscreen

import android.view.View
import android.widget.Toast

internal class ClickToastHandler(private val activity: BaseItemListActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The clicked view itself is not used.
        activity.viewModel.handleClick()
    }
}

/**
 * Shows a message as a long toast.
 */
internal class ItemListToastHandler(private val activity: BaseItemListActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
