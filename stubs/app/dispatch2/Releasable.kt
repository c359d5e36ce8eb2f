// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.dispatch2

interface Releasable<T> {
    fun writeField(sink: ByteSource, count: Int, obj: T, position: Int): Int
}
