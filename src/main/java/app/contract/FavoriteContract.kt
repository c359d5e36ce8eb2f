/*
 * Parses the favourites URI once and shares it with all callers. An entry's URI adds its id after
 * this one.
 */
package app.contract

import android.net.Uri

/** The favourite flag of one entry: `favorite/<id>` (query, insert sets it, delete clears it). */
object FavoriteContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/favorite")
}
