// Stand-in for a renamed gRPC okhttp client stream (not served): only the members this app's code calls, no logic.
package app.transport

open class ClientStream {
    @JvmField val method = Method()
    @JvmField var useGet = false
    @JvmField val state = StreamState()

    open class Method {
        @JvmField val fullMethodName: String = ""
    }
}
