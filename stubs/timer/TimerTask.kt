// Stand-in for Appodeal SDK internals under the package R8 gave them (not served): only the members this app's code calls, no logic.
package timer

open class TimerTask {
    open fun start() {}

    open fun cancel() {}
}
