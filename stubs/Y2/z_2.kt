// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package Y2

open class z_2 {
    companion object {
        @JvmStatic fun <T> f(vararg args: Any?): T = null as T
    }
}
