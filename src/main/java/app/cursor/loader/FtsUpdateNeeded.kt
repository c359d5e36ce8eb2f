/*
 * Returns true when the full-text database file is missing or getDbVersion reports a version below
 * 18, and logs the missing case. For example, version 17 gives true and version 18 gives false.
 */
package app.cursor.loader

import java.io.File
import app.log.Logger2

internal class FtsUpdateNeeded(private val helper: RefContentDbHelper) {
    suspend operator fun invoke(): Boolean {
        val dbFile = File(helper.DB_PATH, RefContentDbHelper.getFtsDbName())
        var installed = false
        if (dbFile.exists()) {
            val version = helper.getDbVersion()
            // 18 is DATABASE_VERSION
            installed = version >= 18
        } else {
            Logger2.debug("RefContentDBHelper", DatabaseMessageSupplier(helper, 3))
        }
        return !installed
    }
}
