package com.sylerel.medical.app.ads

import android.view.View
import android.view.ViewGroup
import app.log.Logger2
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the cross-promo banner, or hides the container on the main thread when ads are disabled.
internal suspend fun AdsManager.showCrossPromoBanner(adsContainer: ViewGroup) {
    Logger2.log("AdsManager", ShowCrossPromoBannerLog)
    // Both branches switch to Dispatchers.Main before touching the view.
    if (!PreferencesHelper.isAdsDisabled(adsContainer.context)) {
        withContext(Dispatchers.Main) { adsContainer.visibility = View.VISIBLE }
        AdsManager.adsManagerInstance.showCrossPromoBannerAdsNew(adsContainer)
    } else {
        withContext(Dispatchers.Main) {
            adsContainer.visibility = View.GONE
        }
    }
}
