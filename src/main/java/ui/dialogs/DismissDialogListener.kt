/*
 * Closes a dialog on a button click according to type: every type dismisses except TYPE_NOTHING,
 * which leaves the dialog open.
 */
package ui.dialogs

import android.content.DialogInterface

class DismissDialogListener(private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (type) {
            TYPE_DISMISS -> {
                di.dismiss()
            }
            TYPE_NOTHING -> {
                // Leaves the dialog open
            }
            // Types 2, 3, 4 and any unlisted value all behave the same as TYPE_DISMISS.
            2 -> {
                di.dismiss()
            }
            3 -> {
                di.dismiss()
            }
            4 -> {
                di.dismiss()
            }
            else -> {
                di.dismiss()
            }
        }
    }

    companion object {
        const val TYPE_DISMISS = 0
        const val TYPE_NOTHING = 1
    }
}
