package com.sylerel.medical.app.ads

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import config.HelperMedical
import app.log.Logger2
import app.util.AdapterHelper
import com.sylerel.medical.app.application.MyApplication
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
    val context = MyApplication.appContext
    // The timeout is read once per observer call, so settings changes apply only after the
    // observer restarts.
    val showTimeout = HelperMedical.getAppInstance().getSettings().crossPromoSettings.showTimeout

    Logger2.log("AdsManager", CrossPromoTimeoutLog(showTimeout))

    val adsLifecycleOwner = AdapterHelper.findOrCreateViewLifecycleOwner(adsContainer)

    // The block starts each time the owner reaches RESUMED and is cancelled when it drops below,
    // which ends the loop.
    adsLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // One deferred result and callback serve every cycle
        val deferredResult = CompletableDeferred<Boolean>()

        // Create callbacks with deferredResult
        val nextStep = nextCrossPromo(deferredResult)

        // Goes false after cancellation, so the loop stops once the lifecycle leaves RESUMED.
        while (isActive) {
            Logger2.log("AdsManager", CrossPromoLoopLog)

            // Reset container on Main
            withContext(Dispatchers.Main.immediate) {
                // Views are touched here, so this runs on Main; immediate skips a redispatch when
                // already there.
                resetCrossPromoContainer(adsContainer)
            }

            // Create and show banner
            val bannerCrossPromo = manager.crossPromoManager.createBanner(adsContainer, nextStep)
            bannerCrossPromo.show()

            // Wait for bannerCrossPromo display result
            val result = withTimeoutOrNull(showTimeout) { awaitCrossPromoResult(deferredResult) }

            // A null result means nothing arrived within showTimeout; a non-positive timeout
            // always gives null.
            Logger2.log("AdsManager", CrossPromoResultLog(result))
        }
    }
}
