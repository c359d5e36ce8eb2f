/*
 * Presents a segmented Buffer as a ByteSource, reporting end of data as IndexOutOfBoundsException
 * rather than EOFException. The byte-array read, readByte, skip, peek and writeTo all consume
 * bytes from the front of the wrapped buffer. writeTo edits the segments directly and keeps the
 * buffer's head and size in step itself.
 */
package app.io

import app.dispatch2.ByteSource
import app.dispatch2.StringUtils
import E3.Buffer
import E3.SegmentPool

import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

class BufferSourceAdapter(@JvmField val source: Buffer) : ByteSource() {

    override fun close() {
        source.clear()
    }

    override fun readBytes(buffer: ByteBuffer) {
        throw UnsupportedOperationException()
    }

    override fun readBytes(sink: ByteArray, offset: Int, byteCount: Int) {
        var remaining = byteCount
        var position = offset
        // A read may return fewer bytes than asked, so the loop resumes at the advanced position;
        // asking for 10 with 6 buffered reads 6, then gets -1 and reports 4 remaining.
        while (remaining > 0) {
            val bytesRead = source.read(sink, position, remaining)
            if (bytesRead == -1) {
                throw IndexOutOfBoundsException(StringUtils.format(remaining, "EOF trying to read ", " bytes"))
            }
            remaining -= bytesRead
            position += bytesRead
        }
    }

    // Moves byteCount bytes out of this buffer into a new adapter.
    override fun peek(byteCount: Int): ByteSource {
        val buffer = Buffer()
        buffer.write(source, byteCount.toLong())
        return BufferSourceAdapter(buffer)
    }

    override fun readByte(): Int {
        try {
            // Masking with 255 turns the signed byte into 0..255, so -1 reads as 255.
            return source.readByte().toInt() and 255
        } catch (cause: EOFException) {
            throw IndexOutOfBoundsException(cause.message)
        }
    }

    override fun size(): Int {
        return source.size.toInt()
    }

    override fun skip(byteCount: Int) {
        try {
            source.skip(byteCount.toLong())
        } catch (cause: EOFException) {
            throw IndexOutOfBoundsException(cause.message)
        }
    }

    @Throws(IOException::class)
    override fun writeTo(sink: OutputStream, byteCount: Int) {
        var toWrite = byteCount.toLong()
        // Checking the count against size first ensures the segment chain holds enough bytes, so
        // the non-null assertion below holds.
        E3.b.checkOffsetAndCount(source.size, 0L, toWrite)
        var s = source.head
        while (toWrite > 0L) {
            val segment = s!!
            val len = Math.min(toWrite, (segment.limit - segment.pos).toLong()).toInt()
            sink.write(segment.data, segment.pos, len)
            segment.pos += len
            // Size is lowered by hand because bytes are taken straight from the segment, bypassing
            // the buffer's own reads.
            source.size = source.size - len.toLong()
            toWrite -= len.toLong()
            // A fully consumed segment is unlinked and returned to the pool.
            if (segment.pos == segment.limit) {
                val next = segment.pop()
                source.head = next
                SegmentPool.recycle(segment)
                s = next
            }
        }
    }
}
