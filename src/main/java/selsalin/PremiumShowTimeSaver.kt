/*
 * Records one more show: stores the current time in SearchUtils.lastRefreshTime, increments
 * SearchUtils.retryCount, and writes both to the file PremiumPrefsLoader reads.
 */
package selsalin

import android.content.Context
import app.config.SearchUtils
import java.util.Calendar

object PremiumShowTimeSaver {
    fun save() {
        val prefs = SearchUtils.getAppContext().getSharedPreferences(
            "com.soft24hors.dictionary.united.states.supreme.court.cases.settings.premium_bay_worker",
            Context.MODE_PRIVATE
        )
        val applier = prefs.edit()
        SearchUtils.lastRefreshTime = Calendar.getInstance().timeInMillis
        applier.putLong("lastTimeSelsaLinActivityShow", SearchUtils.lastRefreshTime)
        SearchUtils.retryCount++
        applier.putInt("countSelsaLinActivityShow", SearchUtils.retryCount)
        // commit writes synchronously, so the values are stored by the time save returns.
        applier.commit()

    }
}
