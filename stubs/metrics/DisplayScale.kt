// Stand-in for the animation library's R8-renamed screen-density helper (not served under this name): only the members this app's code calls, no logic.
package metrics

object DisplayScale {
    @JvmStatic
    fun factor(): Float = 1f
}
