package app.log

import java.io.FilterInputStream
import java.io.InputStream

/** The asset stream, read as it is; [key] is not applied. */
class DecryptedStream(input: InputStream, key: ByteArray) : FilterInputStream(input)
