// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

import java.lang.reflect.Type

/** Retrofit's CallAdapter: the response type and the adaptation of a call. */
interface CallResolver {
    val type: Type

    fun wrapCallback(call: HttpCall): Any?

    fun adapt(method: Method2): Any? = wrapCallback(method)
}
