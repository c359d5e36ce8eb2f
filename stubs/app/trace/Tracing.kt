// Stand-in for a renamed PerfMark tracing helper of gRPC (not served): only the members this app's code calls, no logic.
package app.trace

object Tracing {
    @JvmStatic fun begin() {}
    @JvmStatic fun end() {}
}
