// Stand-in for an SDK class R8 merged into the app (no served library): the ad click handler.
package app.clicks

interface ClickHandler {
    fun handle(arg: Any?)
}
