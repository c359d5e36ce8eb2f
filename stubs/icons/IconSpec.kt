// Stand-in for the drawer library's R8-renamed image holder (not served under this name): only the members this app's code calls, no logic.
package icons

open class IconSpec(kind: Int) {
    var resId: Int = -1
}
