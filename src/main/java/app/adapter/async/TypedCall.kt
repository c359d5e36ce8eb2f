package app.adapter.async

/** A [Call2] whose type argument names the body type, so Retrofit knows what to convert the body to. */
interface TypedCall<T> : Call2
