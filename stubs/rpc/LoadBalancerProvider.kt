// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package rpc

open class LoadBalancerProvider {
    open fun parseConfig(rawConfig: Map<*, *>?): ConfigOrError = ConfigOrError(null as Any?)
}
