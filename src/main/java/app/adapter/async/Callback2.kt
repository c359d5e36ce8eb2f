package app.adapter.async

/** Receives the answer of a [Call2]: a response, successful or not, or the failure to get one. */
interface Callback2<in T> {
    fun onFailure(call: Call2<T>, t: Throwable)

    fun onResponse(call: Call2<T>, response: ApiResponse<T>)
}
