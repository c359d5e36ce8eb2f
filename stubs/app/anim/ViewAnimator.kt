// Stand-in for an SDK class R8 merged into the app (no served library): the ad view animator.
package app.anim

class ViewAnimator {
    @JvmField var target: Any? = null
    fun animateTo(target: Any?) {}
}
