// Stand-in for an SDK class R8 merged into the app (no served library): gRPC's Status.
package app.rpc

class GrpcStatus {
    /**
     * Ignores the description, whereas gRPC returns a Status that carries it.
     */
    fun withDescription(description: String?): GrpcStatus = this

    companion object {
        @JvmField val UNAVAILABLE = GrpcStatus()
    }
}
