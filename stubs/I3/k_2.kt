// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package I3

open class k_2 {
    @JvmField var c: k_2? = null
}
