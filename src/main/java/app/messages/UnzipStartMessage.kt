/*
 * When invoked, builds an unzip-start log line that includes the full-text-search flag.
 */
package app.messages

class UnzipStartMessage(
    private val withExternalFulltextSearch: Boolean,
) : () -> String {
    override fun invoke(): String = "handleActionUnzip start withExternalFulltextSearch: $withExternalFulltextSearch"
}
