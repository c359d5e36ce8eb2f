// Stand-in for gRPC load-balancing internals that R8 renamed into this package (gRPC is not served): only the members the code calls, no logic.
package app.dispatch2.text

/** gRPC's PickFirstLoadBalancer. */
open class PickFirstBalancer {
    @JvmField var helper: Helper = Helper()
    @JvmField var currentState: R2.u_2? = null
    @JvmField var subchannel: R2.X_2? = null

    /** gRPC's LoadBalancer.Helper. */
    open class Helper {
        open fun e() {}
        open fun f(state: R2.u_2, picker: R2.G_2) {}
    }
}
