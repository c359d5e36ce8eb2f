// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

import okhttp3.Request
import okhttp3.Response

/** Retrofit's OkHttpCall. */
open class HttpCall : Call2 {
    override fun enqueue(callback: Callback2) {}

    override fun request(): Request = throw UnsupportedOperationException()

    override fun cancel() {}

    open fun parseResponse(response: Response): ApiResponse = throw UnsupportedOperationException()
}

/** The call a service method adapts. */
typealias Method2 = HttpCall
