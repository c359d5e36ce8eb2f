/*
 * Log message supplier for a uri: type 0 gives export text, 1 gives query text, and any other
 * value gives intent text.
 */
package app.cursor.loader

import android.net.Uri

class UriLogMessage(private val uri: Uri?, private val type: Int) : () -> String {
    override fun invoke(): String = when (type) {
        0 -> "exportData OutputStreamWriter $uri"
        1 -> "query uri$uri"
        else -> "handleIntent uri: $uri"
    }
}
