/*
 * Records the premium tap for place, dismisses the dialog, then starts SelsaLinActivity through
 * its companion with the s_ads_enable_feature string resource id and activity.
 */
package ui.dialogs

import com.sylerel.medical.app.R
import android.app.Activity
import android.content.DialogInterface
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils

class SelsaLinClickListener(
    private val place: AdsManager.Companion.Place,
    private val activity: Activity
) : DialogInterface.OnClickListener {
    private val msgEnableFeature = R.string.s_ads_enable_feature

    override fun onClick(di: DialogInterface, which: Int) {
        TrackerUtils.rewarded_ads_dialog_premium_bay(place.id)
        di.dismiss()
        SelsaLinActivity.startSelsaLinActivity(msgEnableFeature, activity)
    }
}
