// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.dispatch2

import java.io.OutputStream
import java.nio.ByteBuffer

open class ByteSource {
    open fun close() {}
    open fun readBytes(buffer: ByteBuffer) {}
    open fun readBytes(sink: ByteArray, offset: Int, byteCount: Int) {}
    open fun peek(byteCount: Int): ByteSource = this
    open fun readByte(): Int = 0
    open fun size(): Int = 0
    open fun skip(byteCount: Int) {}
    open fun writeTo(sink: OutputStream, byteCount: Int) {}
    open fun readUnsignedByte(): Int = 0
    open fun skipBytes(count: Int) {}
    open fun readBytesToBuffer(buffer: ByteBuffer) {}
    open fun readBytesToStream(sink: OutputStream, count: Int) {}
}
