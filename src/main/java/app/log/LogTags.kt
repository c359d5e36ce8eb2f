/*
 * Holds the message supplier for a failed catalogue request.
 */
package app.log

/** Log texts of the links catalogue download. */
object LogTags {
    @JvmField
    val linksRequestFailed: () -> Any? = { "links request failed" }
}
