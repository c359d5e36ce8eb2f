// Stand-in for the animation library's R8-renamed gradient value parser (not served under this name): only the members this app's code calls, no logic.
package merging

open class ModeParser(kind: Int) {
    var mode: Int = 0
}
