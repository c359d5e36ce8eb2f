// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package a3

/** RxJava's FlowableEmitter. */
open class e<T>
