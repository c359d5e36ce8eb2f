// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package shapes

open class ShapeEntry {
    val shape: Shape = Shape()
    val source: Source = Source()

    open class Shape {
        val items: List<Any?> = emptyList()
    }

    open class Source {
        open fun create(): Any? = null
    }
}
