// Stand-in for a gRPC class R8 merged into the app (no served library): the task that flushes a stream.
package app.dispatch2

class ChannelFlusher(@JvmField val target: Target) {
    interface Target {
        fun flush()
    }
}
