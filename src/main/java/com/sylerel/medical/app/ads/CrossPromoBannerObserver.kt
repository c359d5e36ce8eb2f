package com.sylerel.medical.app.ads

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.config.SearchUtils
import app.remoteconfig.RemoteConfigLoader
import app.log.Logger2
import app.util.AdapterHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Observer for cross-promo banner
 */
internal suspend fun observeCrossPromoBanners(
    manager: AdsManager,
    adsContainer: ViewGroup,
) {
    // cross-promo Settings
    // The timeout is read once per observer call, so settings changes apply only after the
    // observer restarts.
    val showTimeout = SearchUtils.getAppInstance().component.crossPromoSettings.showTimeout

    Logger2.log("AdsManager", ShowCrossPromoBannerTimeoutLog(showTimeout))

    val adsLifecycleOwner = AdapterHelper.findOrCreateViewLifecycleOwner(adsContainer)

    // The block starts each time the owner reaches RESUMED and is cancelled when it drops below,
    // which ends the loop.
    adsLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Goes false after cancellation, so the loop stops once the lifecycle leaves RESUMED.
        while (isActive) {
            Logger2.log("AdsManager", ShowCrossPromoRepeatStartLog)

            // A new deferred result and callback for each banner
            val deferredResult = CompletableDeferred<Boolean>()

            // Create callbacks with deferredResult
            val nextStep = NextCrossPromoCallback(deferredResult)

            // Reset container on Main
            withContext(Dispatchers.Main.immediate) {
                // Views are touched here, so this runs on Main; immediate skips a redispatch when
                // already there.
                removeCrossPromoViews(adsContainer)
            }

            // Create and show banner
            val bannerCrossPromo = manager.crossPromoManager.createBanner(adsContainer, nextStep)
            bannerCrossPromo.show()

            // Wait for bannerCrossPromo display result
            val result = withTimeoutOrNull(showTimeout) { awaitCrossPromoFlag(deferredResult) }

            // A null result means nothing arrived within showTimeout; a non-positive timeout
            // always gives null.
            Logger2.log("AdsManager", CrossPromoBannerEndLog(result))
        }
    }
}
