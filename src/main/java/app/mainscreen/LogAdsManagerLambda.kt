package app.mainscreen

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.log.Logger2

/**
 * Пишет в лог с тегом "AdsManager" сообщение о состоянии рекламы активити.
 */
class LogAdsManagerLambda (
    private val activity: ItemsListActivity,
) {
    suspend operator fun invoke() {
        // A missing helper is logged as "adsBannerHelper=null".
        Logger2.log("AdsManager") { "adsBannerHelper=" + activity.adsBannerHelper }
    }
}
