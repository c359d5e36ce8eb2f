// Stand-in for kotlin.text's prefix test under the name this app's code calls, which Kotlin code cannot reach through the StringsKt facade: hands on to Kotlin's startsWith.
package text

object StringsKt {
    @JvmStatic
    fun D(value: String, prefix: String): Boolean = value.startsWith(prefix)
}
