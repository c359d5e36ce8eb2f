/*
 * Adds the given id as a row in the watchLater table; does nothing when baseDatabase is null.
 */
package app.cursor.loader

import android.content.ContentValues

import com.sylerel.medical.app.data.databases.RepoItems

suspend fun insertWatchLaterAction(id: Int) {
    val db = RepoItems.getDb()
    val cv = ContentValues()
    cv.put("Id", id)
    db.baseDatabase?.apply {
        insert("watchLater", null, cv)
    }
}
