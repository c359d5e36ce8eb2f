/*
 * Opens the premium preferences file, copies the stored show time and show counts into SearchUtils
 * fields, and returns the preferences for further use.
 */
package selsalin

import android.content.Context
import android.content.SharedPreferences
import app.config.SearchUtils

class PremiumPrefsLoader(
    private val context: Context
) {
    fun load(): SharedPreferences {
        val prefs: SharedPreferences = context.getSharedPreferences(
            "com.soft24hors.dictionary.united.states.supreme.court.cases.settings.premium_bay_worker",
            Context.MODE_PRIVATE
        )
        // Missing keys default to 0, so on first run the time and both counts start at zero.
        SearchUtils.lastRefreshTime = prefs.getLong(
            "lastTimeSelsaLinActivityShow",
            0L
        )
        SearchUtils.retryCount = prefs.getInt("countSelsaLinActivityShow", 0)
        prefs.getLong("lastTimeRewardedAdsDialogShow", 0L)
        SearchUtils.maxRetries = prefs.getInt("countRewardedAdsDialogShow", 0)
        return prefs
    }
}
