/*
 * Shows errors to the user: showError builds a title and a message from the exception and posts a
 * DispatchRunnable to the main looper, while showToast shows a long toast on the calling thread.
 */
package ui.dialogs

import com.sylerel.medical.app.R
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.adapter.async.DispatchRunnable
import app.config.SearchUtils
import app.log.AppExecutor

object ErrorNotifier {
    fun showError(
        context: Context,
        exception: Throwable
    ) {
        val title = context.getString(R.string.s_error)
        val message = SearchUtils.getErrorMessage(exception)
        AppExecutor.getInstance()
        val task = DispatchRunnable(
            context,
            22,
            title,
            message
        )
        // Posting to the main looper lets showError be called from any thread.
        Handler(Looper.getMainLooper()).post(task)
    }

    fun showToast(
        context: Context,
        text: String
    ) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
