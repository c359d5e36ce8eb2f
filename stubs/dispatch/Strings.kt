// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package dispatch

object Strings {
    @JvmStatic fun join(vararg parts: String?): String = ""
}
