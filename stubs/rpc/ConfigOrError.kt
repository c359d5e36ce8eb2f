// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package rpc

class ConfigOrError {
    val error: GrpcStatus? = null
    val config: Any? = null

    constructor(error: GrpcStatus)
    constructor(config: Any?)
}
