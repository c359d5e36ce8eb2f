// Stand-in for the animation library's R8-renamed scaled animatable value (not served under this name): only the members this app's code calls, no logic.
package animation

open class ScaledAnimatedValue(val frames: List<Any?>, val kind: Int)
