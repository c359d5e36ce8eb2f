/*
 * Both URIs use the same provider authority and differ only in their last path segment, which
 * selects lookup by id or by page name.
 */
package provider

import android.net.Uri

/** Entry URIs: [contentUri] + `/<id>` for an entry by id, [baseUri] + `/<page name>` by its Url. */
object DetailContent {
    @JvmField
    val contentUri: Uri = Uri.parse("content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/detail")

    @JvmField
    val baseUri: Uri = Uri.parse("content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/detail_by_url")
}
