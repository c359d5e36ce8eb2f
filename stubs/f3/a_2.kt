// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package f3

/** RxJava's Action. */
fun interface a_2 {
    fun run()
}
