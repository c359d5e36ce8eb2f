// Stand-in for a gRPC class R8 merged into the app (no served library): the executor a listener's events go to.
package app.dispatch2

open class EventSource {
    open fun post(task: Runnable) {}
}
