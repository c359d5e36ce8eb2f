// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package V2

/** HTTP/2 settings: [b] holds the values by id. */
open class m_2 {
    @JvmField var b: IntArray = IntArray(0)

    open fun b(id: Int): Boolean = false
}
