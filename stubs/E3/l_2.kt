// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package E3

open class l_2 {
    open fun b0(vararg args: Any?) {}
    var c: Long = 0
    open fun Y(): o_2 = o_2()
    open fun Z(byteCount: Int): o_2 = o_2()
    open fun e0(vararg args: Any?) {}
    open fun l0(vararg args: Any?) {}
    open fun m0(vararg args: Any?) {}
    open fun readByte(vararg args: Any?) {}
    open fun <T> D(vararg args: Any?): T = null as T
}
