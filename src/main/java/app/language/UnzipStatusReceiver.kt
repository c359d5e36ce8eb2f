/*
 * Relays status broadcasts from the unzip service to SplitInstallActivity. Status 1 shows the
 * progress and current step. Status 2 marks the install finished and tries to open the items list.
 * Status 3 marks it finished and shows a non-cancelable error dialog whose only button closes the
 * activity.
 */
package app.language

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import app.log.Logger2
import com.sylerel.medical.app.R

class UnzipStatusReceiver(
    private val activity: SplitInstallActivity
) : BroadcastReceiver() {

    /**
     * Every extra is read through extras!!, so a broadcast without extras throws, and a missing
     * int reads as 0. Statuses other than 1 to 3, including 0, are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Logger2.debug("UNZIP", DebugLogMessage.INSTANCE_RECEIVE)
        val status = intent.extras!!.getInt("process_status")
        val progress = intent.extras!!.getInt("progress")
        val step = intent.extras!!.getString("step")
        val message = intent.extras!!.getString("message")

        when (status) {
            1 -> {
                activity.progressView!!.visibility = View.VISIBLE
                activity.progressView!!.setProgress(progress)
                activity.statusText!!.visibility = View.VISIBLE
                activity.statusText!!.text = step
            }

            2 -> {
                activity.installFinished = true
                activity.openItemsListIfReady()
            }

            // Unlike status 2, this branch does not call openItemsListIfReady, so the dialog
            // button is the only way forward.
            3 -> {
                activity.installFinished = true

                val builder = AlertDialog.Builder(activity)
                builder.setTitle("Error")
                    .setMessage(message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setNegativeButton(activity.getString(R.string.finish)
                    ) { _, _ -> activity.finish() }

                val alert = builder.create()
                alert.show()
            }
        }
    }
}
