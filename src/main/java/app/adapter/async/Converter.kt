package app.adapter.async

/** Converts a request value to its body, or a response body to its value. */
interface Converter : retrofit2.Converter<Any?, Any?>
