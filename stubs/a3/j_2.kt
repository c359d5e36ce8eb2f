// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package a3

interface j_2 {
    fun <T> onSuccess(vararg args: Any?): T = null as T
    fun <T> onComplete(vararg args: Any?): T = null as T
    fun <T> onError(vararg args: Any?): T = null as T
}
