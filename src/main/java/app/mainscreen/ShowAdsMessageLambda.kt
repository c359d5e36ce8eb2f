/*
 * Shows the ads banner through the activity's banner helper, with the ad-offer message text.
 */
package app.mainscreen

import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

// Показывает рекламный баннер, если помощник баннера создан.
class ShowAdsMessageLambda (
    private val activity: ItemsListActivity,
) {
    suspend operator fun invoke() {
        // When adsBannerHelper is null, nothing is shown.
        activity.adsBannerHelper?.show(
            activity,
            activity.getString(R.string.text_offer_ads_message)
        )
    }
}
