// Stand-in for the animation library's R8-renamed keyframe start/end pair (not served under this name): only the members this app's code calls, no logic.
package frames

open class ValuePair(val start: Any?, val end: Any?)
