// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package app.dispatch2

class LoadBalancingConfig(val policyName: String, val rawConfig: Map<*, *>?)
