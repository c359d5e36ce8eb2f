package app.dispatch2

/** Plain string building for log lines. */
object StringUtils {
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    fun labelWith(label: String, value: Any?): String = label + value

    fun withTag(tag: String, message: String): String = tag + message

    fun withCount(count: Int, prefix: String): String = prefix + count
}
