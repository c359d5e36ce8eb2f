// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package resume

open class ErrorResume {
    var mapper: Any? = null
}
