package app.log

import java.io.FilterInputStream
import java.io.InputStream

/** The asset stream handed on as it is: the decoding is not written here. */
class DecryptedStream(input: InputStream, key: ByteArray) : FilterInputStream(input)
