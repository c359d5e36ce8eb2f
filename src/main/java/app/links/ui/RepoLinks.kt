/*
 * Deletes link rows through the watch-later store, and gives the list activity a reload hook;
 * mainRepo returns the object itself.
 */
package app.links.ui

import app.mainscreen.BaseItemListActivity
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.events.EventRefreshWatchLater

/** The link rows' repository: a link row is a watch-later entry, keyed by its id. */
object RepoLinks {
    val mainRepo: RepoLinks get() = this

    fun deleteLink(id: Number) {
        // The id is narrowed to Int, and both callbacks are empty, so success or failure is not
        // seen here.
        RepoItems.removeWatchLater(id.toInt(), {}, {})
    }
}

/** Reloads the list after a link row changed (the watch-later list reloads on this event). */
fun BaseItemListActivity.updateLinks(flag: Boolean) {
    onRefreshWatchLater(EventRefreshWatchLater())
}
