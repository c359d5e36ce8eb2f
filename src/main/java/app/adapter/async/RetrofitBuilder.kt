/*
 * Assembles a Retrofit instance from a base URL, the app's converter factories and an optional
 * call factory. It always adds the adapter that turns API methods returning TypedCall into
 * RetrofitTypedCall wrappers. At call time, enqueue wraps Retrofit's response in ApiResponse and
 * passes the wrapper itself to the Callback2 as the call.
 */
package app.adapter.async

import okhttp3.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the app's HTTP client over Retrofit: API methods return [TypedCall], bodies go through
 * [converterFactories] in order, and [callFactory] (an OkHttpClient) sends the requests.
 */
class RetrofitBuilder {
    private var url: String? = null
    val converterFactories = ArrayList<ConverterFactory>()
    /**
     * When left null, Retrofit creates its own default OkHttpClient.
     */
    var callFactory: Call.Factory? = null

    fun baseUrl(url: String): RetrofitBuilder {
        this.url = url
        return this
    }

    fun build(): RetrofitMethod {
        // baseUrl must be called before build, or url!! throws NullPointerException.
        val builder = Retrofit.Builder()
            .baseUrl(url!!)
            .addCallAdapterFactory(Call2AdapterFactory)
        callFactory?.let { builder.callFactory(it) }
        // Retrofit asks the factories in the order they were added and takes the first converter
        // that is not null.
        converterFactories.forEach { builder.addConverterFactory(it) }
        return RetrofitMethod(builder.build())
    }
}

/**
 * Lets API methods return [TypedCall] (its type argument is the body type); the answer reaches the
 * [Callback2] on OkHttp's thread.
 */
private object Call2AdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null leaves every other return type to Retrofit's other adapters.
        if (getRawType(returnType) != TypedCall::class.java) return null
        // For TypedCall<List<LinksHelperItem>>, the response type is List<LinksHelperItem>, and
        // that type selects the body converter.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any?, TypedCall<Any?>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: retrofit2.Call<Any?>): TypedCall<Any?> = RetrofitTypedCall(call)
        }
    }
}

private class RetrofitTypedCall(private val call: retrofit2.Call<Any?>) : TypedCall<Any?> {
    override fun request(): okhttp3.Request = call.request()

    override fun cancel() = call.cancel()

    override fun enqueue(callback: Callback2) {
        // Kept so that callbacks receive this wrapper, not Retrofit's own call.
        val typedCall = this
        call.enqueue(object : Callback<Any?> {
            override fun onResponse(call: retrofit2.Call<Any?>, response: Response<Any?>) {
                callback.onResponse(typedCall, ApiResponse(response))
            }

            override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
                callback.onFailure(typedCall, t)
            }
        })
    }
}
