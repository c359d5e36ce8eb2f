// Stand-in for gRPC load-balancing internals that R8 renamed into this package (gRPC is not served): only the members the code calls, no logic.
package app.dispatch2.text

/** A picker that always gives the same result. */
open class FixedResultPicker(@JvmField val result: Any?) : R2.G_2()
