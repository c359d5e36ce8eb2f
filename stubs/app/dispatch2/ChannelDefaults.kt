// Stand-in for a gRPC class R8 merged into the app (no served library): the channel's shutdown status.
package app.dispatch2

import app.rpc.GrpcStatus

object ChannelDefaults {
    @JvmField val SHUTDOWN_STATUS = GrpcStatus()
}
