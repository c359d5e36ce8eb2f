// Stand-in for a renamed Okio ByteString copy (not served under this name): only the members this app's code calls, no logic.
package bytestring

class ByteString {
    fun base64(): String = ""

    companion object {
        @JvmStatic fun of(data: ByteArray): ByteString = ByteString()
    }
}
