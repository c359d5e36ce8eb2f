// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package f3

/** RxJava's Consumer, taken without a type argument by its callers. */
fun interface b {
    fun accept(value: Any?)
}
