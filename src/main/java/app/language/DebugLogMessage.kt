/*
 * Supplies fixed debug log strings on demand, chosen by an integer code; the companion keeps one
 * shared instance per code, and any code above 2 gives the receive text.
 */
package app.language

class DebugLogMessage(private val messageType: Int): ()->String {

    override fun invoke(): String {
        return when (messageType) {
            0 -> "clearLangsAndModules start"
            1 -> "clearLangsAndModules end"
            2 -> "onDestroy"
            else -> {
                "onReceive"
            }
        }
    }

    companion object {
        val INSTANCE_START = DebugLogMessage(0)
        val INSTANCE_END = DebugLogMessage(1)
        val INSTANCE_DESTROY = DebugLogMessage(2)
        val INSTANCE_RECEIVE = DebugLogMessage(3)
    }
}
