package app.adapter.async

import okhttp3.Request

/** A request of the app's HTTP client, answered once through [enqueue]. */
interface Call2 {
    /** Sends the request in the background; the answer goes to [callback]. */
    fun enqueue(callback: Callback2)

    /** The HTTP request this call sends. */
    fun request(): Request

    /** Cancels the call; an answer still in flight is dropped. */
    fun cancel()
}
