/*
 * Quotes the word first so its characters stay literal, then puts the star outside the quotes,
 * where FTS5 reads it as a prefix marker.
 */
package services

/** A search word as an FTS5 prefix term, so that "cont" also finds "contract". */
class PrefixTransform(private val maxCorrections: Int) : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence = TermTransform.quote(word) + "*"
}
