/*
 * A suspend step that only increments the stored fullscreen ads cycle count by one, using the ads
 * host's context, and returns nothing.
 */
package app.mainscreen

import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.CoroutineScope
import webview.AdsContext

// Increments the fullscreen ads cycle count.
class InitFullscreenAdsCoroutine(private val host: AdsContext) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreferencesHelper.incFullscreenAdsCycleCount(host.context)
    }
}
