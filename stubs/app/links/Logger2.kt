// Stand-in for EventBus's Logger under a renamed package (not served): only the members this app's code calls, no logic.
package app.links

import java.util.logging.Level

interface Logger2 {
    fun logWithThrowable(level: Level, msg: String, thrown: Throwable)
    fun logMessage(level: Level, msg: String)
}
