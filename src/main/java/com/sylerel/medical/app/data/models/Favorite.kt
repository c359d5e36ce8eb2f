package com.sylerel.medical.app.data.models

import android.content.ContentUris
import android.content.Context
import app.contract.FavoriteContract
import app.links.ui.CursorPreloadAdapter

/**
 * Singleton to change status of a favorite
 */
object Favorite {
    /**
     * Changes favorite status of an item, specified by its [id]
     */
    @JvmStatic
    fun toggleFavorite(id: Int, context: Context): Boolean {
        // Check whether the item is already a favorite and
        // call insert() or delete() accordingly

        val resolver = context.contentResolver
        val uri = ContentUris.withAppendedId(FavoriteContract.CONTENT_URI, id.toLong())
        var isFavorite = false
        // Toggles on the first column of the first row. It returns true only when the item was
        // just added. A null or empty cursor changes nothing and returns false.
        resolver.query(uri, null, null, null, null).use { cursorFav ->
            if (cursorFav != null && cursorFav.moveToFirst()) {
                if (cursorFav.getInt(0) > 0) {
                    resolver.delete(uri, null, null)
                    // Keeps the in-memory id set in step with the provider after each change.
                    CursorPreloadAdapter.knownIds.remove(id)
                } else {
                    resolver.insert(uri, null)
                    CursorPreloadAdapter.knownIds.add(id)
                    isFavorite = true
                }
            }
        }

        return isFavorite
    }
}
