// Stand-in for a gRPC class R8 merged into the app (no served library): the task that runs a health check.
package app.dispatch2

class HealthChecker(@JvmField val checker: Checker) {
    interface Checker {
        fun check()
    }
}
