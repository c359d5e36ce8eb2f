/*
 * Returns true when the base database must still be fetched: either its file is missing under the
 * helper's DB_PATH, or readDbVersion reports a version below 18. Only the missing-file case is
 * logged.
 */
package app.cursor.loader

import java.io.File
import app.log.Logger2

internal class FtsDownloadNeeded(private val helper: RefContentDbHelper) {
    suspend operator fun invoke(): Boolean {
        val baseDbFile = File(helper.DB_PATH, RefContentDbHelper.getBaseDbName())
        var installed = false
        if (baseDbFile.exists()) {
            val version = helper.readDbVersion()
            // 18 is DATABASE_VERSION
            if (version >= 18) installed = true
        } else {
            Logger2.debug("RefContentDBHelper", DatabaseMessageSupplier(helper, 2))
        }
        return !installed
    }
}
