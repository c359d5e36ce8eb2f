// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package disposal

/** RxJava's Disposable. */
interface Cancelable {
    fun dispose()

    fun isDisposed(): Boolean
}
