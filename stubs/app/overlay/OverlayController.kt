// Stand-in for an SDK class R8 merged into the app (no served library): the ad overlay controller.
package app.overlay

class OverlayController {
    @JvmField var refreshPending: Boolean = false
    fun refresh() {}
}
