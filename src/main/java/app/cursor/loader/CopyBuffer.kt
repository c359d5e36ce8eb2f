package app.cursor.loader

/** Sizes used when copying an installed database. */
internal object CopyBuffer {
    /** Chunk size, in bytes, for copying the full-text database out of its resource. */
    val bufferSize: Lazy<Int> = lazy { 64 * 1024 }
}
