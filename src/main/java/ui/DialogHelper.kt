/*
 * Both public methods build the same dialog through showDialog: the feedback form passes a message
 * and the caller's subject, and the send form passes a hint and an "app: source" subject. The
 * field's text is read only when send is tapped, and sendEmail turns it into a mailto intent.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.config.SearchUtils
import app.log.Logger2
import com.sylerel.medical.app.R
import ui.dialogs.ErrorNotifier

/**
 * The feedback dialogs: a text field and a send button that hands the text to an email app,
 * addressed to the developers with the caller's subject.
 */
object DialogHelper {
    private const val TAG = "DialogHelper"

    fun log(message: String) {
        Logger2.debug(TAG) { message }
    }

    /** [subtitle] is the message above the field, [send] the button text. */
    fun showFeedbackDialog(activity: Activity, title: String, subtitle: String, subject: String, send: String) {
        // No hint in this form; the subtitle fills the message slot.
        showDialog(activity, title, subtitle, null, send, subject)
    }

    /** [hint] is shown in the empty field; the subject is the app name and [source]. */
    fun showFeedbackSendDialog(activity: Activity, title: String, appName: String, source: String, hint: String) {
        // No message in this form; for example, app name "App" and source "search" give the
        // subject "App: search".
        showDialog(activity, title, null, hint, activity.getString(R.string.send), "$appName: $source")
    }

    private fun showDialog(activity: Activity, title: String, message: String?, hint: String?, send: String, subject: String) {
        val field = EditText(activity)
        field.hint = hint
        // Three lines tall, so there is room to type before the field grows.
        field.minLines = 3
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(field)
            .setPositiveButton(send) { _, _ -> sendEmail(activity, subject, field.text.toString()) }
            .create()
            .show()
    }

    private fun sendEmail(activity: Activity, subject: String, text: String) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, and the address
        // goes in EXTRA_EMAIL as an array, which that extra requires.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        // With no email app the failure is shown as a toast.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            ErrorNotifier.showToast(activity, SearchUtils.getErrorMessage(e))
        }
    }
}
