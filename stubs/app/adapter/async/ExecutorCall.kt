// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

import okhttp3.Request
import java.util.concurrent.Executor

/** Retrofit's ExecutorCallbackCall: answers of [delegate] go through [callbackExecutor]. */
open class ExecutorCall(@JvmField val callbackExecutor: Executor, @JvmField val delegate: HttpCall) : Call2 {
    override fun enqueue(callback: Callback2) {}

    override fun request(): Request = delegate.request()

    override fun cancel() {}
}

typealias DelegatingCall = ExecutorCall
