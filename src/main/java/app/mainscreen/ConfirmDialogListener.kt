/*
 * Dialog button listener that, for any actionType, first runs the onConfirm callback and then
 * dismisses the dialog; it does not look at which button was pressed.
 */
package app.mainscreen

import android.content.DialogInterface

/**
 * Handles confirmation dialog actions with a supplied callback.
 */
internal class ConfirmDialogListener(
    private val onConfirm: () -> Unit,
    private val actionType: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (actionType) {
            0 -> {
                onConfirm()
                di.dismiss()
            }

            else -> {
                onConfirm()
                di.dismiss()
            }
        }
    }
}
