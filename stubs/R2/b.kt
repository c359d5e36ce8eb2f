// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package R2

open class b(vararg args: Any?) {
    var a: Map<a_2, Any?> = java.util.IdentityHashMap()
    companion object {
        @JvmStatic var b: Any? = null
    }
}
