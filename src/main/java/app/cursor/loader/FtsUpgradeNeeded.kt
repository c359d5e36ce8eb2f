/*
 * Decides whether the full-text database needs an upgrade. If the file is present, that happens
 * only when getDbVersion is below 18. If the file is absent, the result is whatever the
 * full-text-search preference says.
 */
package app.cursor.loader

import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import java.io.File
import app.log.Logger2

internal class FtsUpgradeNeeded(private val helper: RefContentDbHelper) {
    suspend operator fun invoke(): Boolean {
        Logger2.debug("RefContentDBHelper", FtsLogMessage(helper, 2))
        return if (File(helper.DB_PATH, RefContentDbHelper.getFtsDbName()).exists()) {
            // 18 is DATABASE_VERSION
            helper.getDbVersion() < 18
        } else {
            PreferencesHelper.isFulltextSearchActive()
        }
    }
}
