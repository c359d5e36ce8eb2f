// Stand-in for a renamed gRPC okhttp stream transport state (not served): only the members this app's code calls, no logic.
package app.transport

import app.rpc.Metadata2

open class StreamState {
    @JvmField val lock = Any()

    companion object {
        @JvmStatic fun start(state: StreamState, metadata: Metadata2, path: String) {}
    }
}
