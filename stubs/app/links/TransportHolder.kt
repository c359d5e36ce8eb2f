// Stand-in for an SDK class R8 merged into the app (no served library): the gRPC task that holds a subchannel.
package app.links

class TransportHolder {
    @JvmField var subchannel: Any? = null
}
