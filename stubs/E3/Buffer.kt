// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package E3

/**
 * write stores nothing and read always returns -1, unlike Okio.
 */
open class Buffer {
    var head: Segment? = null
    var size: Long = 0L
    open fun clear() {}
    open fun read(sink: ByteArray, offset: Int, byteCount: Int): Int = -1
    open fun readByte(): Byte = 0
    open fun skip(byteCount: Long) {}
    open fun write(source: Buffer, byteCount: Long) {}
}
