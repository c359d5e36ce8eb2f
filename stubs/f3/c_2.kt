// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package f3

/** RxJava's Function. */
fun interface c_2<T, R> {
    fun apply(value: T): R
}
