// Stand-in for the animation library's R8-renamed gradient color stops (not served under this name): only the members this app's code calls, no logic.
package gradient

open class StopList(val positions: FloatArray = FloatArray(0)) {
    open fun withPositions(positions: FloatArray): StopList = this
}
