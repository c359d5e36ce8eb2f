/*
 * On a button click, records the request and asks AdsManager's rewarded ads to show on activity.
 * The reward callback logs the item, tracks success and runs onRewarded, and onAdDismissIfRewarded
 * is passed to show unchanged.
 */
package ui.dialogs

import com.sylerel.medical.app.R
import android.app.Activity
import android.content.DialogInterface
import app.cursor.loader.SwitchFunction0
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.log.Logger2

class RewardedAdsDialogListener(
    private val place: AdsManager.Companion.Place,
    private val activity: Activity,
    private val onAdDismissIfRewarded: () -> Unit,
    private val onError: (String) -> Unit,
    private val onRewarded: () -> Unit
) : DialogInterface.OnClickListener {
    private val msgAdsVideo = R.string.s_error_adsvideo
    override fun onClick(di: DialogInterface, which: Int) {
        TrackerUtils.rewarded_ads_dialog_show_ads(place.id)
        val isAdReady = AdsManager.adsManagerInstance.getRewardedAds()?.show(
            activity,
            { r: RewardItem ->
                Logger2.log(
                    "RewardedAdsDialog",
                    SwitchFunction0(r, 10)
                )
                TrackerUtils.rewarded_ads_success(place.id)
                onRewarded()
            },
            onAdDismissIfRewarded
        )
        // This covers both a false result and a null one when no rewarded ads object exists; in
        // either case the s_error_adsvideo text is reported through onError.
        if (isAdReady != true) {
            activity.getString(msgAdsVideo).let {
                onError(it)
            }
        }
        // The dialog is dismissed whether or not an ad was shown.
        di.dismiss()
    }
}
