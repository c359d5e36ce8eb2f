/*
 * Supplies the log text used when a decrypted stream fails to close.
 */
package app.glide

internal object CannotCloseStreamMessage : () -> String {
    override fun invoke() = "can't close stream"
}
