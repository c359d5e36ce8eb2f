/*
 * Parsed once when the object is first used; callers append a block id as the last path segment.
 */
package provider

import android.net.Uri

/** The compressed article blocks: [contentUri] + `/<block id>`. */
object BlockContent {
    @JvmField
    val contentUri: Uri = Uri.parse("content://com.soft24hors.dictionary.united.states.supreme.court.cases.base/block_content")
}
