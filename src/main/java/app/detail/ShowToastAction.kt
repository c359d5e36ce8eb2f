/*
 * Shows the text as a long toast with the application context; ShowErrorToast calls it on the main
 * dispatcher.
 */
package app.detail

import android.widget.Toast
import app.config.SearchUtils

class ShowToastAction(private val text: String) {
    suspend operator fun invoke() {
        Toast.makeText(SearchUtils.getAppContext(), text, Toast.LENGTH_LONG).show()
    }
}
