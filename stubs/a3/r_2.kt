// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package a3

interface r_2 {
    fun a(disposable: c3.b?)
    fun onError(throwable: Throwable)
    fun onSuccess(value: Any?)
}
