// Stand-in for an SDK class R8 merged into the app (no served library): the MRAID click task that holds its view.
package app.ui

class RandomClickTask {
    lateinit var hostView: MraidView
}
