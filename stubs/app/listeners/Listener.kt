// Stand-in for an SDK class R8 merged into the app (no served library): an SDK event listener.
package app.listeners

interface Listener {
    fun onEvent(event: Any?)
}
