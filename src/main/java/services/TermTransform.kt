/*
 * Supplies the word writers for near, or and corrected terms, and all three quote the same way.
 * For example, ab"c becomes "ab""c", so a quote inside a word cannot end the FTS5 string early.
 */
package services

/** How each search word is written into a full-text MATCH expression: as a quoted term. */
object TermTransform {
    val nearTerm: (String) -> CharSequence = { quote(it) }
    val orTerm: (String) -> CharSequence = { quote(it) }
    val correctedTerm: (String) -> CharSequence = { quote(it) }

    /** A word as an FTS5 string, its double quotes doubled. */
    fun quote(word: String) = "\"" + word.replace("\"", "\"\"") + "\""
}
