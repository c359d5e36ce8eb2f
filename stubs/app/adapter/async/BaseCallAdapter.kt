// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

import okhttp3.Call

/** Retrofit's RequestFactory. */
open class RequestFactory

/** Retrofit's HttpServiceMethod: runs a service method call. */
abstract class BaseCallAdapter(
    @JvmField val requestFactory: RequestFactory,
    @JvmField val callFactory: Call.Factory,
    @JvmField val responseConverter: Converter
) {
    abstract fun awaitCall(method: Method2, args: Array<Any?>): Any?
}
