package app.provider

import android.net.Uri

/** History rows: inserting `history_iem/<entry id>` records an opened entry. */
object HistoryContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/history_iem")

    /** The history row URIs that insert hands back. */
    @JvmField
    val ITEM_URI: Uri = CONTENT_URI
}
