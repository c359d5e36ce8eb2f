// Stand-in for an SDK class R8 merged into the app (no served library): an SDK callback called with one value.
package app.callbacks

interface Callback2 {
    fun call(value: Any?)
}
