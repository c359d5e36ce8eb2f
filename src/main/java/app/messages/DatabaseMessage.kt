/*
 * Returns a fixed log text when invoked. Kind 0 gives the corruption text, and any other kind
 * gives the catch-error text.
 */
package app.messages

class DatabaseMessage(
    private val kind: Int,
) : () -> String {
    companion object {
        val corruptionMessage = DatabaseMessage(0)
        val catchErrorMessage = DatabaseMessage(1)
    }

    override fun invoke(): String =
        when (kind) {
            0 -> "TestDataBase Database Corruption"
            else -> "catch error"
        }
}
