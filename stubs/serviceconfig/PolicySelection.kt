// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package serviceconfig

import rpc.LoadBalancerProvider

class PolicySelection(provider: LoadBalancerProvider, config: Any?)
