package app.cursor.loader

import com.sylerel.medical.app.data.databases.RepoItems

/**
 * Takes a name, not an Id as insertWatchLaterAction does.
 */
suspend fun removeFromWatchLaterAction(name: String) {
    val db = RepoItems.getDb()
    db.addToWatchLater(name)
}
