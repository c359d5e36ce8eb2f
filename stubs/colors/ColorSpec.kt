// Stand-in for the drawer library's R8-renamed color holder (not served under this name): only the members this app's code calls, no logic.
package colors

open class ColorSpec(kind: Int) {
    var colorRes: Int = -1
}
