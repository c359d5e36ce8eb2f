/*
 * Returns a fixed init-step text when invoked, chosen by kind. Kinds 0 to 4 each have their own
 * text, and kind 5 or any other value falls through to the notify-100% text. The companion
 * instances cover kinds 0 to 5.
 */
package app.messages

class InitStepMessage(
    private val kind: Int,
) : () -> String {
    companion object {
        val initDatabase = InitStepMessage(0)
        val initFTS = InitStepMessage(1)
        val endInitFTS = InitStepMessage(2)
        val testDatabase = InitStepMessage(3)
        val closeDatabase = InitStepMessage(4)
        val notifyProgress = InitStepMessage(5)
    }

    override fun invoke(): String =
        when (kind) {
            0 -> "start initDatabase"

            1 -> "start initFTS"

            2 -> "end initFTS"

            3 -> "start test database"

            4 -> "start db close"

            else -> "start notify 100%"
        }
}
