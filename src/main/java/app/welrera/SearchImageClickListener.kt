package app.welrera

import android.view.View
import app.config.SearchUtils
import com.sylerel.medical.app.events.EventStartWelreRaService

/**
 * The search button: it stays disabled until the dialog is reset and asks the dialog, through the
 * sticky start event, to search with the selected image.
 */
class SearchImageClickListener(
    private val dialog: WelreRaDialog
) : (View) -> Unit {

    override fun invoke(view: View) {
        view.isEnabled = false
        SearchUtils.getDefaultScheduler().postSticky(EventStartWelreRaService())
    }
}
