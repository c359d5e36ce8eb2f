// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package E3

open class Buffer {
    open fun clear(vararg args: Any?) {}
    open fun <T> read(vararg args: Any?): T = null as T
    open fun <T> readByte(vararg args: Any?): T = null as T
    var size: Any? = null
    open fun skip(vararg args: Any?) {}
    var head: Any? = null
    open fun write(vararg args: Any?) {}
}
