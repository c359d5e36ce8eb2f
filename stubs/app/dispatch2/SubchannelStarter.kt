// Stand-in for a gRPC class R8 merged into the app (no served library): the task that shuts a subchannel down.
package app.dispatch2

class SubchannelStarter(@JvmField val subchannel: InternalSubchannel)
