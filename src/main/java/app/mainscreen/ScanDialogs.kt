/*
 * Records the scan-dialog event with the tracker, then shows a dialog with two buttons. The
 * positive button runs the online callback and the negative button the offline one, each through
 * ConfirmDialogListener, which also dismisses the dialog.
 */
package app.mainscreen

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sylerel.medical.app.R
import com.sylerel.medical.app.utils.analytics.TrackerUtils

internal object ScanDialogs {
    fun showScanDialog(
        activity: Activity,
        onClickOnline: () -> Unit,
        onClickOffline: () -> Unit
    ) {
        TrackerUtils.showSelectScanDialog()
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.scan_type).setTitle(R.string.select_scan_type)
        builder.setPositiveButton(
            R.string.scan_online,
            ConfirmDialogListener(onClickOnline, 0)
        )
        builder.setNegativeButton(
            R.string.scan_offline,
            ConfirmDialogListener(onClickOffline, 1)
        )
        val dialog = builder.create()
        dialog.show()
    }
}
