/*
 * The short constructor reports value out of a fixed total of 100, with an empty error.
 */
package app.cursor.loader

data class Progress(
    val currentBytes: Long,
    val totalBytes: Long,
    val error: String,
    val isComplete: Boolean
) {
    constructor(value: Long, isComplete: Boolean = false) : this(value, 100, "", isComplete)
}
