// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package rpc

enum class GrpcStatusCode(val value: Int) { OK(0) }
