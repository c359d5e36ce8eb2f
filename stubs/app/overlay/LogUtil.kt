// Stand-in for an SDK class R8 merged into the app (no served library): the ad SDK's log utility.
package app.overlay

object LogUtil {
    @JvmField val logger = Logger()

    @JvmStatic
    fun debug(format: String, vararg args: Any?) {}

    class Logger {
        fun log(tag: String, format: String, level: Int, args: Array<out Any?>) {}
    }
}
