/*
 * A process-wide holder whose volatile field lets every thread see a loaded dictionary.
 */
package codec

/**
 * Holds the zstd dictionary for non-gzip payloads; null until one is loaded.
 */
object DictionaryStore {
    @Volatile
    var dictionary: ByteArray? = null
}
