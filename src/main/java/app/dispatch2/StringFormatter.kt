/*
 * Appends the text and then the number to the given builder, which keeps them, and returns the
 * builder's full content.
 */
package app.dispatch2

/** The tail of a string template: appends [text] and [value] and returns the text. */
object StringFormatter {
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, text: String, value: Int): String =
        builder.append(text).append(value).toString()
}
