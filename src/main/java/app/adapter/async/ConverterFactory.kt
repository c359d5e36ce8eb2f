/*
 * Adapts Retrofit's converter factory to the app's Converter type. Retrofit calls the two
 * overrides, and they forward to the abstract methods that subclasses implement. The response side
 * wraps the Retrofit instance in a RetrofitMethod. The request side drops both annotation arrays
 * and the Retrofit instance.
 */
package app.adapter.async

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Makes the [Converter]s for the bodies of requests and responses of a given type. */
abstract class ConverterFactory : retrofit2.Converter.Factory() {

    /**
     * Returning null tells Retrofit that this factory does not handle the type, and Retrofit then
     * asks the next factory.
     */
    abstract fun responseConverter(type: Type, annotations: Array<Annotation>, retrofit: RetrofitMethod): Converter?

    abstract fun requestConverter(type: Type): Converter?

    @Suppress("UNCHECKED_CAST")
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): retrofit2.Converter<ResponseBody, *>? =
        responseConverter(type, annotations, RetrofitMethod(retrofit)) as retrofit2.Converter<ResponseBody, *>?

    @Suppress("UNCHECKED_CAST")
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): retrofit2.Converter<*, RequestBody>? =
        requestConverter(type) as retrofit2.Converter<*, RequestBody>?
}
