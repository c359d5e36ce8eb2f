// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package T2

/** The HTTP/2 setting ids of the frame logger. */
enum class r_2 {
    ;

    fun a(): Int = 0
}
