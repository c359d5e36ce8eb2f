// Stand-in for a gRPC class R8 merged into the app (no served library): a transport connection listener.
package app.dispatch2

interface ConnectionListener {
    fun notifyConnected()
}
