/*
 * Parses a response body with one Gson adapter and rejects a body with anything left after the
 * first JSON value.
 */
package app.adapter.async

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody

/** Reads a JSON response body into a value with the given Gson adapter. */
class GsonResponseBodyConverter(private val gson: Gson, private val adapter: TypeAdapter<*>) : Converter {

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        // use closes the body even when reading or the end check throws.
        body.use {
            val reader = gson.newJsonReader(it.charStream())
            val result = adapter.read(reader)
            // Content after the value, such as a second object, fails the whole conversion instead
            // of being ignored.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        }
    }
}
