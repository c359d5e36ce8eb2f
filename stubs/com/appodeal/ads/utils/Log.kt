// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.utils

open class Log {
    enum class LogLevel { none, debug, verbose }
    companion object {
        @JvmStatic fun log(vararg args: Any?) {}
        @JvmStatic fun debug(vararg args: Any?) {}
    }
}
