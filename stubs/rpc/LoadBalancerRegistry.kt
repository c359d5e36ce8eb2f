// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package rpc

open class LoadBalancerRegistry {
    open fun getProvider(policyName: String): LoadBalancerProvider? = null
}
