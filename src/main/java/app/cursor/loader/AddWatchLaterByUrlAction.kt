/*
 * Adds a link to watch later by its URL, through the database helper that RepoItems returns.
 */
package app.cursor.loader

import com.sylerel.medical.app.data.databases.RepoItems

/**
 * Takes a link URL, not an Id as insertWatchLaterAction does.
 */
suspend fun addWatchLaterByUrlAction(url: String) {
    val db = RepoItems.getDb()
    db.addToWatchLater(url)
}
