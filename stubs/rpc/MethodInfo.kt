// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package rpc

open class MethodInfo {
    val serviceName: String? = null
    val fullName: String? = null
}
