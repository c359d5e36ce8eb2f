/*
 * Plain concatenation helpers. A null argument is appended as the text "null", never skipped.
 */
package app.dispatch2

/**
 * The string helpers of the app's string templates; each builds its text in the order the
 * callers' templates read.
 */
object StringUtils {
    @JvmStatic
    fun concat(vararg parts: Any?): String = stringBuilderOf(*parts).toString()

    @JvmStatic
    fun withTag(tag: String, msg: String): String = tag + msg

    @JvmStatic
    fun labelWith(label: String, value: Any?): String = label + value

    /** "EOF trying to read " + 5 + " bytes": the value comes first, then the text around it. */
    @JvmStatic
    fun format(value: Long, prefix: String, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun format(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun format(first: String, second: String, third: String): String = first + second + third

    /** "fillRewardedAds " + 3. */
    @JvmStatic
    fun withCount(count: Int, text: String): String = text + count

    @JvmStatic
    fun builderOf(first: String, second: String): StringBuilder = StringBuilder(first).append(second)

    @JvmStatic
    fun stringBuilderOf(vararg parts: Any?): StringBuilder {
        val sb = StringBuilder()
        for (part in parts) sb.append(part)
        return sb
    }

    @JvmStatic
    fun nameOf(value: Any?): String = value.toString()

    /** The frame direction of the HTTP/2 frame log (an unboxed enum: 1 inbound, 2 outbound). */
    @JvmStatic
    fun directionLabel(direction: Int): String = when (direction) {
        1 -> "INBOUND"
        2 -> "OUTBOUND"
        else -> "null"
    }
}
