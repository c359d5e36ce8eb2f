// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

/** Delivers a response to a callback on the callback executor. */
class ResponseDispatchRunnable(val target: Any?, val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {}
}
