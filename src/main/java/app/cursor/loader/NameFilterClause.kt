/*
 * Returns a string unchanged for kind 0. For any other kind, it builds a LIKE clause that matches
 * the string anywhere in lowerStr(Name).
 */
package app.cursor.loader

import java.util.Locale

internal class NameFilterClause(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind != 0) {
            // Lowercasing with the root locale and doubling single quotes turns O'Neil into
            // '%o''neil%'.
            val name = (value as String).lowercase(Locale.ROOT)
            return "lowerStr(Name) like '%${name.replace("'", "''")}%'"
        }
        return value as String
    }

    companion object {
        val identityTransform = NameFilterClause(0)
        val lowerCaseNameClause = NameFilterClause(1)
    }
}
