// Stand-in for an SDK class R8 merged into the app (no served library): the close event with its session.
package app.dispatch2

class CloseEvent {
    @JvmField var session: Session? = null
    @JvmField var pending: Any? = null

    interface Session {
        fun p(): Boolean
        fun m()
    }
}
