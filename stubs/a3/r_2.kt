// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package a3

interface r_2 {
    fun <T> a(vararg args: Any?): T = null as T
    fun <T> onError(vararg args: Any?): T = null as T
    fun <T> onSuccess(vararg args: Any?): T = null as T
}
