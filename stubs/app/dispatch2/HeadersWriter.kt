// Stand-in for a renamed gRPC (okhttp transport) header-writing callback (not served): only the members this app's code calls, no logic.
package app.dispatch2

import app.rpc.Metadata2

interface HeadersWriter {
    fun writeHeaders(metadata: Metadata2, payload: ByteArray?)
}
