// Stand-in for kotlin.text's R8-renamed prefix test, which Kotlin code cannot reach through the StringsKt facade: only the member this app's code calls, no logic.
package text

object StringsKt {
    @JvmStatic
    fun D(value: String, prefix: String): Boolean = false
}
