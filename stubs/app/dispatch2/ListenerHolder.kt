// Stand-in for a gRPC class R8 merged into the app (no served library): holds a transport listener.
package app.dispatch2

open class ListenerHolder {
    @JvmField var listener: Listener = Listener()

    open class Listener {
        @JvmField var source: Any? = null
    }
}
