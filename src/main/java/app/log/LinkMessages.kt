/*
 * Holds the message supplier for a catalogue update, passed to the logger.
 */
package app.log

/** Log texts of the links catalogue. */
object LinkMessages {
    @JvmField
    val linksUpdated: () -> Any? = { "links updated from the server" }
}
