/*
 * Splits a four-byte header into a compression type and a size; parse must run before the getters,
 * because they read the stored word.
 */
package header

/**
 * Reads the 4-byte header in front of a compressed payload: a little-endian 32-bit word whose top
 * 4 bits are the compression type and whose low 28 bits are the decompressed size.
 */
class HeaderReader {
    private var word = 0

    /**
     * Needs at least four bytes, and a shorter array throws. Each byte is masked with 0xFF so that
     * a negative byte does not spread sign bits into the higher bytes.
     */
    fun parse(data: ByteArray) {
        word = (data[0].toInt() and 0xFF) or
            ((data[1].toInt() and 0xFF) shl 8) or
            ((data[2].toInt() and 0xFF) shl 16) or
            ((data[3].toInt() and 0xFF) shl 24)
    }

    /**
     * ushr rather than shr, so a type of 8 to 15 in the top bits stays positive; the size below is
     * at most 268435455.
     */
    fun compressionType(): Int = word ushr 28

    fun decompressedSize(): Int = word and 0x0FFFFFFF
}
