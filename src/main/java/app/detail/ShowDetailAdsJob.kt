/*
 * Runs the detail screen's ads step only while the activity is resumed. When ads are disabled it
 * hides the close view and the top bar. Otherwise it counts a fullscreen-ads cycle, shows the
 * close view, and requests ads using text built from the entry.
 */
package app.detail

import androidx.lifecycle.Lifecycle

import app.config.ShowNextAdsEvent
import app.dispatch2.StringUtils
import app.settings.AdsSettings

import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showDetailAds(activity: DetailActivity, adsSettings: AdsSettings, detail: Detail) {
    if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
        return
    }
    if (adsSettings.adsDisabled) {
        withContext(Dispatchers.Main) { hideAdsCloseView(activity) }
        return
    }
    // The cycle count rises on every resumed call with ads enabled, before the close view is
    // shown.
    PreferencesHelper.incFullscreenAdsCycleCount(activity)
    withContext(Dispatchers.Main) { showAdsCloseView(activity) }
    val name = detail.name
    val currentLocale = LocaleHelper.getCurrentLocale()
    // The name is lowercased with the current locale, so the result follows that locale's rules,
    // such as the Turkish dotless i.
    val text = StringUtils.concat(name.lowercase(currentLocale), ",", detail.keywords)
    activity.onShowAds(ShowNextAdsEvent(text))
}
