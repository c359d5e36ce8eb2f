/*
 * Gets the database helper on the caller's context. It then runs FtsUpdateNeeded with that helper
 * on the IO dispatcher and returns its result.
 */
package app.cursor.loader

import com.sylerel.medical.app.data.databases.RepoItems

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun needInstallOrUpgradeFtsAction() = RepoItems.getDb().let { db ->
    withContext(Dispatchers.IO) {
        // FtsUpdateNeeded runs on the IO dispatcher, off the caller's thread.
        FtsUpdateNeeded(db)()
    }
}
