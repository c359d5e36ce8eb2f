// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package reactive

import disposal.Cancelable

/** RxJava's CompletableObserver. */
interface CompletionListener {
    fun onSubscribe(d: Cancelable)

    fun onComplete()

    fun onError(error: Throwable)
}
