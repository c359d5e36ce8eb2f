// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package operators

/** RxJava's error-completing operator: [predicate] decides which errors complete. */
open class ErrorFilter {
    @JvmField var predicate: Any? = null
}
