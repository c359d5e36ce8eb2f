// Stand-in for the list library's collapse counter state (not served under this name): only the members this app's code calls, no logic.
package callbacks

open class CollapseState {
    var count: Int = 0
    var collapsedItems: Any? = null
}
