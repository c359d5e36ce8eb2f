package app.language

import android.content.IntentSender
import android.widget.Toast
import app.config.SearchUtils
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.sylerel.medical.app.data.models.StaticData
import app.log.Logger2

/**
 * Listens to updates for the active SplitInstallSession,
 * then responds and updates UI as appropriate.
 */
class SplitInstallStateListener(
    val activity: SplitInstallActivity
) : SplitInstallStateUpdatedListener {

    /**
     * Runs on every session status change; each status leads to at most one UI action.
     */
    override fun onStateUpdate(state: SplitInstallSessionState) {
        // Use the first requested language, or the current one if none was requested.
        val lang = if (state.languages().isNotEmpty()) {
            // Only the first requested language is used when several are present.
            state.languages()[0]
        } else {
            StaticData.lang
        }

        Logger2.e("SplitMsg"){"onStateUpdate lang=${lang}, status=${state.status()}"}

        // Perform the relevant state action for the current status
        // of the install session.
        when (state.status()) {
            // Activates the progress bar to show the download progress.
            SplitInstallSessionStatus.DOWNLOADING -> {
                // Example: 5,000,000 of 20,000,000 bytes gives 25 percent.
                val totalBytes = state.totalBytesToDownload()
                val progress = state.bytesDownloaded()
                // Multiply by 100 because progress expects an int between 0-100.
                if (totalBytes > 0) {
                    val downloadingText = activity.getString(2131886585)
                    activity.updateProgressUi((progress.toDouble() / totalBytes * 100).toInt(), downloadingText)
                }
            }
            SplitInstallSessionStatus.INSTALLED -> {
                // The split is ready, so unpacking starts for the requested language.
                activity.startUnzipForLanguage(lang)
            }
            SplitInstallSessionStatus.INSTALLING -> {
                // Update progress bar information.
                val totalBytes = state.totalBytesToDownload()
                val progress = state.bytesDownloaded()
                // Multiply by 100 because progress expects an int between 0-100.
                val percent = (progress.toDouble() / totalBytes * 100).toInt()
                val installingText = activity.getString(2131886544)
                activity.updateProgressUi(percent, installingText)
            }
            SplitInstallSessionStatus.FAILED -> {
                // Network failures get a hint to go online; any other failure shows the raw error
                // code.
                if (state.errorCode() == SplitInstallErrorCode.NETWORK_ERROR) {
                    val enterNetwork = "To download resources you need to enable Internet."
                    activity.showToast(enterNetwork)
                } else {
                    activity.showToast("Error  instaling lang: ${state.errorCode()}")
                }
            }

            SplitInstallSessionStatus.CANCELED ->  {
                // A cancelled install still continues if the current language is already
                // installed; otherwise the user is told to reopen the app.
                if (activity.manager.installedLanguages.contains(StaticData.lang)) {
                    activity.startUnzipForLanguage(StaticData.lang)
                }  else {
                    val enterNetwork = "To run the program you need to download resources. Reopen the program to download resources."
                    activity.showToast(enterNetwork)
                }
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                // Need the user to approve the download.
                try {
                    // Asks the user to approve the download; the result returns to the activity
                    // under installRequestCode.
                    activity.manager.startConfirmationDialogForResult(state, activity, activity.installRequestCode)
                } catch (e: IntentSender.SendIntentException) {
                    Toast.makeText(activity, SearchUtils.getErrorMessage(e), Toast.LENGTH_LONG).show()
                }
            }
            else -> {}
        }
    }
}
