/*
 * Turns a compressed payload into UTF-8 text, choosing the format from its first two bytes. Gzip
 * data is inflated in 66,560-byte or larger chunks. Anything else is treated as a zstd frame
 * behind a four-byte header that HeaderReader parses, decompressed with the shared dictionary from
 * DictionaryStore. A missing dictionary or an unknown header type ends in a plain Exception.
 */
package codec

import com.github.luben.zstd.Zstd
import com.github.luben.zstd.ZstdDictDecompress

import header.HeaderReader

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream

object PayloadDecoder {
    @JvmStatic
    @Throws(Exception::class)
    fun decompress(compressedData: ByteArray): String {
        // The size guard sends inputs of zero or one byte to the dictionary path instead of
        // indexing past the end. 0x1F 0x8B is the standard gzip stream signature.
        if (compressedData.size >= 2 && compressedData[0] == 0x1F.toByte() && compressedData[1] == 0x8B.toByte()) {
            val compressedStream = ByteArrayInputStream(compressedData)
            // The buffer is at least 64 * 1024 + 1024 = 66,560 bytes, and grows to the input size
            // when the input is larger.
            val bufferSize =
                if (compressedData.size > 64 * 1024 + 1024) compressedData.size else 64 * 1024 + 1024
            val buffer = ByteArray(bufferSize)
            // Создаем буфер для распакованных данных
            val outputStream = ByteArrayOutputStream()

            // Распаковываем данные
            GZIPInputStream(compressedStream).use { gzipStream ->
                var len: Int
                // The loop ends when read returns -1 at end of stream, and also on a zero-length
                // read.
                while ((gzipStream.read(buffer).also { len = it }) > 0) {
                    outputStream.write(buffer, 0, len)
                }
            }

            outputStream.close()
            compressedStream.close()

            // Конвертируем распакованные данные в строку
            return outputStream.toString("UTF-8")
        } else {
            val dictionary = DictionaryStore.dictionary
            if (dictionary == null) {
                throw Exception("Can't load dictionary. Application is damaged, please uninstall and reinstall it.")
            } else {
                val bitReader = HeaderReader()
                bitReader.parse(compressedData)
                // Only compression type 1 is handled; every other value from the header is
                // rejected below.
                if (bitReader.compressionType() == 1) {
                    val decompressedSize = bitReader.decompressedSize()
                    // the first four bytes are the header read above
                    val data = compressedData.copyOfRange(4, compressedData.size)
                    // The size read from the header is passed as the expected length of the
                    // decompressed output.
                    val decompressedBytes = Zstd.decompress(
                        data,
                        ZstdDictDecompress(dictionary),
                        decompressedSize
                    )
                    return String(decompressedBytes, StandardCharsets.UTF_8)
                } else {
                    throw Exception("Unknown type compression. Application is damaged, please uninstall and reinstall it.")
                }
            }
        }
    }
}
