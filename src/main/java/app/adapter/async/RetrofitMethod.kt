/*
 * Wraps a built Retrofit, so callers make API implementations through create alone.
 */
package app.adapter.async

import retrofit2.Retrofit

/** A built HTTP client: [create] makes the implementation of an API interface. */
class RetrofitMethod(val retrofit: Retrofit) {
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
