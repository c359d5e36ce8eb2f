// Stand-in for a renamed gRPC okhttp channel builder (not served): only the members this app's code calls, no logic.
package app.transport

open class ChannelBuilder {
    @JvmField var negotiationType: Any? = null
}
