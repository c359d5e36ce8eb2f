/*
 * Records one more rewarded-ads dialog show: writes the current time, increments
 * SearchUtils.maxRetries and stores it as the count, committing synchronously to the file
 * PremiumPrefsLoader reads.
 */
package selsalin

import android.content.Context
import app.config.SearchUtils
import java.util.Calendar

object RewardedDialogTimeSaver {
    fun save() {
        val prefs = SearchUtils.getAppContext().getSharedPreferences(
            "com.soft24hors.dictionary.united.states.supreme.court.cases.settings.premium_bay_worker",
            Context.MODE_PRIVATE
        )
        val applier = prefs.edit()
        applier.putLong(
            "lastTimeRewardedAdsDialogShow",
            Calendar.getInstance().timeInMillis
        )
        SearchUtils.maxRetries++
        applier.putInt("countRewardedAdsDialogShow", SearchUtils.maxRetries)
        applier.commit()

    }
}
