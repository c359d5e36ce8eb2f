/*
 * Serves dictionary entries, search results, categories, favorites, history, watch-later links and
 * image lists from the database held by RefContentDbHelper, fetched from the application's
 * component holder. Every insert, delete and query opens the base database first, then dispatches
 * on the integer code uriMatcher assigns to the path. Favorites are the is_favorites flag on
 * dictionary rows, set by insert and cleared by delete on favorite/<id>. A history insert reuses
 * the newest row when it already points at the same item. Query exceptions are logged and turned
 * into a null cursor.
 */
package com.sylerel.medical.app.data.providers

import app.config.SearchUtils
import app.contract.FavoriteContract
import app.provider.HistoryContract
import app.cursor.loader.RefContentDbHelper
import app.log.Logger2
import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

/**
 * Dictionary content provider.
 */
class RefContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Codes 1, 3, 4, 7, 12, 14 and 15 are lists and 2, 5, 6, 8, 9 and 10 single items; code 10 has
     * a type here though query has no branch for it.
     */
    override fun getType(uri: Uri): String {
        return when (uriMatcher.match(uri)) {
            1, 3, 4, 7, 12, 14, 15 -> "vnd.android.cursor.dir/titles"
            2, 5, 6, 8, 9, 10 -> "vnd.android.cursor.item/detail"
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // Reports zero rows changed for every URI; nothing is written.
        return 0
    }

    @SuppressLint("Range")
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val dbHelper = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper
        dbHelper.openBaseDatabase()
        val match = uriMatcher.match(uri)
        // Parsed before the match is checked, so any URI whose last segment is not an integer
        // throws NumberFormatException, whatever its code.
        val path = uri.lastPathSegment!!
        val id = path.toInt()

        // favorite/<id> sets is_favorites to 1 on dictionary row _id=id and returns the favorite
        // content URI for that id, whether or not a row matched.
        if (match == 5) {
            val selection = "_id=$id"
            val values = ContentValues()
            values.put("is_favorites", 1)
            dbHelper.baseDatabase!!.update(
                "dictionary", values,
                selection, null
            )
            return ContentUris.withAppendedId(FavoriteContract.CONTENT_URI, id.toLong())
        } else if (match == 8) {
            // Only the newest history row is fetched, so the loop checks one row: with newest row
            // _id 40 and itemId 7, inserting 7 returns history item 40, while inserting 9 adds a
            // new row.
            @SuppressLint("Recycle") val cursor =
                dbHelper.baseDatabase!!.query(
                    String.format(
                        "SELECT %s, %s FROM %s ORDER BY %s DESC LIMIT 1",
                        "itemId",
                        "_id",
                        "history",
                        "_id"
                    )
                )
            var out: Uri? = null
            try {
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getInt(0) == id) {
                            out = ContentUris.withAppendedId(HistoryContract.ITEM_URI, cursor.getInt(1).toLong())
                            break
                        }
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
            if (out != null) {
                return out
            }
            val row = ContentValues()
            row.put("itemId", id)
            val lastRowId = dbHelper.baseDatabase!!.insert("history", null, row)
            // The new row id becomes the last segment of the returned history item URI.
            return ContentUris.withAppendedId(HistoryContract.ITEM_URI, lastRowId)
        }
        // Other codes insert nothing.
        return null
    }


    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        var selection = selection
        val dbHelper = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper
        dbHelper.openBaseDatabase()
        val match = uriMatcher.match(uri)

        // Only favorite/<id> deletes: it clears the flag and returns the number of rows updated,
        // ignoring the passed selection and arguments.
        if (match == 5) {
            val path = uri.lastPathSegment!!
            val id = path.toInt()
            selection = "_id=$id"
            val values = ContentValues()
            values.put("is_favorites", 0)
            return dbHelper.baseDatabase!!.update(
                "dictionary", values,
                selection, null
            )
        }
        return 0
    }


    /**
     * Processes queries and forms a cursor
     */
    @SuppressLint("Recycle")
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        return try {
            var cursor: Cursor? = null
            val dbHelper = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper
            dbHelper.openBaseDatabase()
            val match = uriMatcher.match(uri)
            when (match) {
                // Lists all entries, or only favorites when the favorites parameter equals exactly
                // true; codes 1 and 4 share this path.
                1, 4 -> cursor =
                    dbHelper.getAllEntries("true" == uri.getQueryParameter("favorites"))

                2 -> {
                    val path = uri.lastPathSegment!!
                    val id = path.toInt()
                    cursor = dbHelper.getEntryById(id)
                }

                // Both flags are true whenever the parameter is present, whatever its value, so
                // search_by_name=0 still enables name search.
                3 -> cursor = dbHelper.search(
                    uri.getQueryParameter("filter"),
                    uri.getQueryParameter("search_by_name") != null,
                    uri.getQueryParameter("search_by_fulltext") != null || false
                )

                5 -> {
                    val path = uri.lastPathSegment!!
                    val id = path.toInt()
                    cursor = dbHelper.getEntryFields(id, projection)
                }

                6 -> cursor = dbHelper.getEntryByUrl(uri.lastPathSegment)
                7 -> cursor = dbHelper.getRecentHistory()
                9 -> {
                    val path = uri.lastPathSegment!!
                    val id = path.toInt()
                    val sql = "SELECT  Content FROM blocks WHERE _id=$id"
                    cursor = dbHelper.baseDatabase!!.query(sql)
                }

                // A missing category_id means category 0; a non-numeric one throws and ends in the
                // catch below.
                15 -> {
                    val catIdStr = uri.getQueryParameter("category_id")
                    val catId = catIdStr?.toInt() ?: 0
                    cursor = dbHelper.getCategoryEntries(catId)
                }

                // Watch-later rows joined to their linksInfo entry by id, ordered by LinkUrl.
                14 -> cursor = dbHelper.baseDatabase?.query(
                    "select w.Id, LinkUrl, Type, Abstract, MainImage, ExternalUrl, l._id from watchLater w inner join linksInfo l on l._id=w.id  order by LinkUrl"
                )

                12 -> {
                    val path = uri.lastPathSegment!!
                    val id = path.toInt()
                    cursor = dbHelper.getImageUrls(id)
                }
            }
            // Unmatched codes, and codes 8 and 10, leave cursor null.
            cursor
        } catch (e: Exception) {
            // Any exception, including a bad numeric segment, is logged with the URI and returned
            // as a null cursor instead of propagating.
            Logger2.error("RefContentProvider", e) { "uri: $uri" }

            null
        }
    }


    /**
     * All paths share one authority; * matches one segment of any text, and the codes are the
     * values that getType, insert, delete and query switch on.
     */
    companion object {
        /**
         * Recognizer of part of URI after authority
         */
        @JvmField
        val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            //Dictionary
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "titles", 1)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "categories", 15)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "detail/*", 2)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "title/*", 10)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "detail_by_url/*", 6)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "search", 3)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "favorites", 4)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "favorite/*", 5)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "history", 7)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "history_iem/*", 8)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "block_content/*", 9)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "watch_later", 14)
            addURI("com.soft24hors.dictionary.united.states.supreme.court.cases.base", "list_images4item/*", 12)
        }
    }
}
