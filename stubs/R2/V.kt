// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package R2

open class V {
    companion object {
        @JvmStatic var e: Any? = null
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
