/*
 * Both handlers default to doing nothing, so an implementer overrides only the outcomes it needs.
 * The notify methods forward to them unchanged.
 */
package app.adapter.async

/** Receives the answer of a [Call2]: a response, successful or not, or the failure to get one. */
interface Callback2 {
    fun onFailure(call: Call2, t: Throwable) {}

    fun onResponse(call: Call2, response: ApiResponse) {}

    /** The same as [onFailure], under the name the executor-bound callbacks use. */
    fun notifyFailure(call: Call2, error: Throwable) = onFailure(call, error)

    /** The same as [onResponse], under the name the executor-bound callbacks use. */
    fun notifyResponse(call: Call2, response: ApiResponse) = onResponse(call, response)
}
