/*
 * Wraps a Retrofit response, so callbacks get its converted body and the raw response together.
 */
package app.adapter.async

/** An HTTP response: [raw] is Retrofit's response, [body] its converted content. */
class ApiResponse(val raw: retrofit2.Response<*>) {
    val body: Any?
        get() = raw.body()

    /** The same as [raw]. */
    val response: retrofit2.Response<*>
        get() = raw
}
