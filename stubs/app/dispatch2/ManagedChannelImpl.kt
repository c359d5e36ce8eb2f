// Stand-in for a gRPC class R8 merged into the app (no served library): the channel's call state and listener.
package app.dispatch2

import app.rpc.GrpcStatus
import app.rpc.Metadata2

class ManagedChannelImpl(@JvmField val listener: Listener) {
    @JvmField var closed: Boolean = false
    @JvmField var closeInfo: Triple<Any?, Any?, Any?> = Triple(null, null, null)

    fun applyResult(result: Any?) {}

    interface Listener {
        fun onReady()
        fun onClose(status: GrpcStatus?, progress: CloseProgress?, trailers: Metadata2?)
    }

    companion object {
        @JvmField val DEFAULT_STATE: Any? = null
    }
}
