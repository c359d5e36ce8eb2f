package app.adapter.async

/** A request of the app's HTTP client, answered once through [enqueue]. */
interface Call2<out T> {
    /** Sends the request in the background; the answer goes to [callback]. */
    fun enqueue(callback: Callback2<T>)
}
