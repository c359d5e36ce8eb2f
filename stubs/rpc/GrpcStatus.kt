// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package rpc

class GrpcStatus(val code: GrpcStatusCode) {
    /**
     * The description is dropped and the same instance comes back, while gRPC's withDescription
     * gives a new Status that carries the description.
     */
    fun withDescription(description: String?): GrpcStatus = this

    companion object {
        @JvmField val ERROR: GrpcStatus = GrpcStatus(GrpcStatusCode.OK)
        @JvmStatic fun fromCodeValue(value: Int): GrpcStatus = GrpcStatus(GrpcStatusCode.OK)
    }
}
