/*
 * Shows the privacy dialog unless privacy is already accepted, in which case onAccept runs at
 * once. The dialog offers only accept and decline buttons, and onAccept is passed to the accept
 * listener, so it runs only after a click.
 */
package app.mainscreen

import android.text.Html
import androidx.appcompat.app.AlertDialog
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import app.log.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PrivacyCheckCoroutine(
    activity: BaseItemListActivity,
    onAccept: () -> Unit
) {
    // Stops before any dialog is built for an activity that is closing.
    if (activity.isFinishing) return

    // On this path onAccept runs on the caller's dispatcher, not on the main thread.
    if (StaticData.isPrivacyAccepted()) {
        onAccept()
        return
    }

    val builder = AlertDialog.Builder(activity)

    // The asset is read and parsed as HTML on the caller's dispatcher, before the switch to the
    // main thread.
    builder
        .setMessage(
            Html.fromHtml(
                FileUtils.readAsset(activity, "privacy.html")
            )
        )
        .setTitle(R.string.privacy)

    builder.setPositiveButton(
        R.string.accept,
        PrivacyAcceptListener(activity, onAccept)
    )

    builder.setNegativeButton(
        R.string.decline,
        PrivacyDeclineListener(activity)
    )

    // Back presses and outside taps can't close it, so the user must choose a button.
    builder.setCancelable(false)

    // The dialog is created and shown on the main thread.
    withContext(Dispatchers.Main.immediate) {

        ShowDialogCoroutine(builder)
    }
}
