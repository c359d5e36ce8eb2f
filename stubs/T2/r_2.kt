// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package T2

open class r_2 {
    companion object {
        @JvmStatic fun <T> values(vararg args: Any?): T = null as T
    }
}
