/*
 * Bridges AdMob banner events to Appodeal's UnifiedBannerCallback for one placement. A loaded ad
 * only counts as loaded when impression-level data can be read from its response; otherwise it is
 * reported as a no-fill failure. Clicks are forwarded directly, and AdMob load errors are logged
 * and mapped to Appodeal errors.
 */
package com.appodeal.ads.adapters.admobmediation.banner

import ads.getImpressionLevelData
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

internal class BannerAdListener(
    private val placementId: Int,
    private val callback: UnifiedBannerCallback,
    private val adView: AdView,
) : AdListener() {

    override fun onAdLoaded() {
        val impressionData = adView.responseInfo?.getImpressionLevelData()
        if (impressionData == null) {
            val loadError = LoadingError.NoFill
            callback.printError(
                "Admob Mediation - custom event price limit reached",
                loadError.code
            )
            callback.onAdLoadFailed(loadError)
        } else {
            // The revenue listener is attached before onAdLoaded is reported, so paid events from
            // then on reach the callback.
            adView.onPaidEventListener =
                UnifiedAdRevenueListener(callback, adView.responseInfo)
            callback.onAdLoaded(adView, placementId, impressionData)
        }
    }

    override fun onAdClicked() {
        super.onAdClicked()
        callback.onAdClicked()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        callback.printError(error.message, error.code)
        callback.onAdLoadFailed(UnifiedAdmobNetwork.mapError(error))
    }
}
