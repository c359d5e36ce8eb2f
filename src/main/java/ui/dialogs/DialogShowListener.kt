/*
 * When the dialog appears, this code colors its positive, negative and neutral buttons (Android's
 * -1, -2 and -3) from remote config and decides whether to offer the negative button. With a
 * feature id, a tap on the negative button launches a coroutine that tries to enable the feature
 * through PreferencesHelper. On success it reports the award and runs onRewarded and then
 * onAdDismissIfRewarded. On failure it opens a second error dialog built on activity. In both
 * cases the shown dialog is dismissed only at the end of that coroutine, so the callbacks run
 * while it is still open.
 */
package ui.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.cursor.loader.LogMessageSupplier
import app.config.SearchUtils
import app.remoteconfig.RemoteConfigLoader
import app.util.AdapterHelper
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.launch
import app.log.Logger2
import com.sylerel.medical.app.R

class DialogShowListener(
    private val dialog: AlertDialog,
    private val remoteConfig: RemoteConfigLoader,
    private val featureId: Int?,
    private val place: AdsManager.Companion.Place,
    private val onRewarded: () -> Unit,
    private val onAdDismissIfRewarded: () -> Unit,
    private val activity: Activity
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        dialog.getButton(-1)
            .setTextColor(remoteConfig.scannerOkColor)

        // Without a feature id the negative button is hidden, but because also returns the button,
        // its text color is set in both cases.
        dialog.getButton(-2).also {
            if (featureId != null) {
                it.visibility = View.VISIBLE
                // Clicks go through SearchUtils.setSafeOnClickListener with the argument 1000
                // rather than a plain click listener.
                SearchUtils.setSafeOnClickListener(
                    it,
                    1000,
                    onSafeClick = { view ->
                        Logger2.log(
                            "RewardedAdsDialog",
                            StaticMessageLambda.NEGATIVE_CLICK
                        )
                        AdapterHelper
                            .getViewLifecycleScope(view)
                            .launch {
                                Logger2.log(
                                    "RewardedAdsDialog",
                                    StaticMessageLambda.LAUNCHED
                                )
                                // enableFeature is called inside the coroutine, and its Boolean
                                // result picks the branch.
                                if (
                                    PreferencesHelper.enableFeature(
                                        featureId
                                    )
                                ) {
                                    Logger2.log(
                                        "RewardedAdsDialog",
                                        StaticMessageLambda.AWARD_ENABLED
                                    )
                                    TrackerUtils.rewarded_ads_dialog_award(place.id)

                                    // onRewarded runs before onAdDismissIfRewarded, and both run
                                    // before the dismiss at the end of the coroutine.
                                    onRewarded()
                                    onAdDismissIfRewarded()
                                } else {
                                    Logger2.log(
                                        "RewardedAdsDialog",
                                        StaticMessageLambda.AWARD_DISABLED
                                    )
                                    Logger2.log(
                                        "RewardedAdsDialog",
                                        LogMessageSupplier(featureId, 4)
                                    )

                                    val alertDialog = AlertDialog
                                        .Builder(activity).apply {
                                            setTitle(R.string.s_error)
                                            // The message shows how much is still needed and the
                                            // predicted days: with a price of 10 and an award of
                                            // 4, it passes "6" as the first argument.
                                            setMessage(
                                                activity.getString(
                                                    R.string.s_ads_change_award_amount,
                                                    (
                                                            PreferencesHelper.getPriceForFeature(
                                                                featureId
                                                            ) - PreferencesHelper.getAward()
                                                            ).toString(),
                                                    PreferencesHelper.predictDaysToReward(
                                                        featureId
                                                    ).toString()
                                                )
                                            )
                                            // DismissDialogListener(2) takes the dismiss branch,
                                            // so OK simply closes the error dialog.
                                            setNegativeButton(
                                                R.string.s_ok,
                                                DismissDialogListener(2)
                                            )
                                        }.create()
                                    alertDialog.show()
                                }
                                // This runs after either branch, so the original dialog closes
                                // even when the error dialog is shown.
                                dialog.dismiss()
                            }
                    }
                )
            } else {
                it.visibility = View.GONE
            }
        }.setTextColor(
            remoteConfig.scannerOkColor
        )

        dialog.getButton(-3)
            .setTextColor(remoteConfig.scannerBayPremiumColor)
    }
}
