// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.ui

open class DispatchTask(val target: Any?, val argument: Any?, val mode: Int) : Runnable {
    constructor(target: Any?, mode: Int, argument: Any?, flag: Boolean) : this(target, argument, mode)

    override fun run() {}
}
