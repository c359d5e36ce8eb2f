// Stand-in for a gRPC class R8 merged into the app (no served library): the task that closes a channel call.
package app.dispatch2

class ServerLoader(@JvmField val channel: ManagedChannelImpl)
