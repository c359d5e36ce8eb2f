// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package store

open class Attributes {
    val entries: HashMap<String, String> = HashMap()
}
