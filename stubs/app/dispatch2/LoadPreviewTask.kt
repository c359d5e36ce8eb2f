// Stand-in for a gRPC class R8 merged into the app (no served library): the task that starts a loader.
package app.dispatch2

class LoadPreviewTask(@JvmField val loader: Loader) {
    interface Loader {
        fun load()
    }
}
