// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package s

open class c_2 {
    companion object {
        @JvmField var g: Array<String?> = arrayOfNulls(128)
    }
}
