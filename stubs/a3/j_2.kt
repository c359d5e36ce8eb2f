// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package a3

/** RxJava's MaybeObserver. */
interface j_2 {
    fun a(d: c3.b)
    fun onSuccess(value: Any?)
    fun onComplete()
    fun onError(e: Throwable)
}
