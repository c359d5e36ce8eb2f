package app.dispatch2

/**
 * Outlined string building: each member joins its parts in the order the message reads.
 */
object StringUtils {
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun format(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun format(first: String?, second: Any?, third: String?): String = "$first$second$third"

    @JvmStatic
    fun builderOf(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    @JvmStatic
    fun stringBuilderOf(vararg parts: Any?): StringBuilder {
        val builder = StringBuilder()
        for (part in parts) builder.append(part)
        return builder
    }

    @JvmStatic
    fun labelWith(label: String, value: Any?): String = label + value

    @JvmStatic
    fun withTag(tag: String, message: String): String = tag + message

    @JvmStatic
    fun withCount(count: Int, prefix: String): String = prefix + count

    @JvmStatic
    fun nameOf(value: Any?): String = value.toString()

    /** The frame direction as okhttp's frame logger names it. */
    @JvmStatic
    fun directionLabel(direction: Any?): String = direction.toString()
}
