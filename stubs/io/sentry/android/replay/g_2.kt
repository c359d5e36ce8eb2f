// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.android.replay

/** Session replay cache: the replay options and the replay id. */
open class g_2 {
    @JvmField val b: Options = Options()
    @JvmField var c: Any? = null

    open class Options {
        var cacheDirPath: String? = null
        val logger: Logger = Logger()
    }

    open class Logger {
        open fun g(level: Any?, message: String) {}
        open fun e(level: Any?, message: String, throwable: Throwable?) {}
    }
}
