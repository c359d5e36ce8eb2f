/*
 * Builds the rewarded-unlock dialog for one ads place. The watch button's listener runs the ad and
 * reports back through showError and the callbacks, and the premium button goes to
 * SelsaLinClickListener. The points button gets no click listener here; the show listener receives
 * the feature number from featureOf and the reward callbacks.
 */
package ui.dialogs

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.config.SearchUtils
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import selsalin.RewardedDialogTimeSaver

/**
 * The rewarded-unlock offer: watch a rewarded ad (positive), unlock the feature with points
 * (negative, only for a feature that has a price) or go premium (neutral).
 */
object AdsPlacementHelper {

    /** The award feature a place unlocks, or null when it cannot be bought with points. */
    private fun featureOf(place: AdsManager.Companion.Place): Int? = when (place) {
        // A when expression with no else, so a new Place must be mapped here before the code
        // compiles.
        AdsManager.Companion.Place.FulltextSearch -> 10
        AdsManager.Companion.Place.PdfExport -> 3
        AdsManager.Companion.Place.ClearHistory -> 1
        AdsManager.Companion.Place.ExportImport -> 2
    }

    /**
     * Shows the offer for [place] with the text [messageRes]; a failed ad shows [errorRes] with the
     * reason. [onCancel] runs when the dialog is cancelled, [onRewarded] when the feature is
     * earned, [onShown] when the offer is shown, [onError] when the ad fails, and
     * [onAdDismissIfRewarded] when the earned ad or the points unlock is over.
     */
    fun show(
        activity: Activity,
        place: AdsManager.Companion.Place,
        messageRes: Int,
        errorRes: Int,
        onCancel: (View?) -> Unit,
        onRewarded: () -> Unit,
        onShown: () -> Unit,
        onError: () -> Unit,
        onAdDismissIfRewarded: () -> Unit
    ) {
        // Built once per show so that the error dialog and onError always happen together,
        // whichever path reports the failure.
        val showError: (String) -> Unit = { reason ->
            AlertDialog.Builder(activity)
                .setTitle(errorRes)
                .setMessage(reason)
                .setNegativeButton(R.string.s_ok, DismissDialogListener(DismissDialogListener.TYPE_DISMISS))
                .create()
                .show()
            onError()
        }
        // The points button's null listener means a tap only dismisses the dialog, since
        // AlertDialog buttons close it by default.
        val dialog = AlertDialog.Builder(activity)
            .setMessage(messageRes)
            .setPositiveButton(
                R.string.rewarded_dialog_watch,
                RewardedAdsDialogListener(place, activity, onAdDismissIfRewarded, showError, onRewarded)
            )
            .setNegativeButton(R.string.rewarded_dialog_points, null)
            .setNeutralButton(R.string.premium_title, SelsaLinClickListener(place, activity))
            .setOnCancelListener { onCancel(null) }
            .create()
        // Set after create() because the show listener takes the dialog instance itself, which
        // exists only once the dialog is built.
        dialog.setOnShowListener(
            DialogShowListener(
                dialog,
                SearchUtils.getAppInstance().component,
                featureOf(place),
                place,
                onRewarded,
                onAdDismissIfRewarded,
                activity
            )
        )
        dialog.show()
        // Tracking, the saved time and onShown all run right after show(), before the user
        // answers.
        TrackerUtils.rewarded_ads_dialog_show(place.id)
        RewardedDialogTimeSaver.save()
        onShown()
    }
}
