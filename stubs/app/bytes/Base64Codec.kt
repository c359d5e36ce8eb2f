// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.bytes

object Base64Codec {
    @JvmStatic fun decode(s: String): ByteArray? = null
}
