/*
 * Creates and shows a dialog from the builder, then makes links in its message text clickable.
 */
package app.mainscreen

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal fun ShowDialogCoroutine(
    builder: AlertDialog.Builder,
    ) {

    val dialog = builder.create()
    // The message view is looked up only after show; the safe call skips setup if none is found.
    dialog.show()

    val messageTextView =
        dialog.findViewById<TextView>(android.R.id.message)

    messageTextView?.movementMethod =
        LinkMovementMethod.getInstance()
}
