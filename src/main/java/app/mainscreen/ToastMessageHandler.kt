package app.mainscreen

import android.widget.Toast
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * Shows a message as a long toast.
 */
internal class ToastMessageHandler(private val activity: ItemsListActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        // The activity is the toast's context; LENGTH_LONG keeps longer messages readable.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
