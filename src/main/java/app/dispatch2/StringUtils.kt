package app.dispatch2

/** String helpers shared by the app's code. */
object StringUtils {
    /** The value's name as text, e.g. an enum constant's name. */
    @JvmStatic
    fun nameOf(value: Any?): String = value.toString()
}
