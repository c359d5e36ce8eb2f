/*
 * Holds a current and total count and builds the download progress text only when invoked.
 */
package app.mainscreen

import app.dispatch2.StringFormatter

internal class DownloadProgressMessage(
    private val current: Int,
    private val total: Int
) : () -> String {

    /**
     * With current 3, the builder already holds "DOWNLOADING 3 - " before the formatter adds the
     * separator and total.
     */
    override fun invoke(): String =
        StringFormatter.appendAndBuild(

            StringBuilder("DOWNLOADING ").append(current).append(" - "),
            " ",
            total
        )
}
