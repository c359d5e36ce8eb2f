/*
 * Shows a long toast on the application context; run does not switch threads, so the caller must
 * already be on the main thread.
 */
package app.links.ui

import android.widget.Toast
import com.sylerel.medical.app.application.MyApplication

class ShowToastTask(
    private val message: String
) {
    suspend fun run() {
        Toast.makeText(
            MyApplication.appContext,
            message,
            Toast.LENGTH_LONG
        ).show()
    }
}
