// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package R2

open class u_2 {
    companion object {
        @JvmField val CONNECTING: Int = 0
        @JvmField val IDLE: Int = 0
        @JvmField val SHUTDOWN: Int = 0
        @JvmField val TRANSIENT_FAILURE: Int = 0
    }
}
