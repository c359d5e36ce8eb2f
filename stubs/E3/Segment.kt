// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package E3

open class Segment {
    /**
     * Always empty here; Okio segments hold 8192 bytes.
     */
    val data: ByteArray = ByteArray(0)
    var pos: Int = 0
    var limit: Int = 0
    open fun pop(): Segment? = null
}
