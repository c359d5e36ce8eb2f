// Stand-in for the list library's R8-renamed expandable group (not served under this name): only the members this app's code calls, no logic.
package groups

interface ExpandableGroup {
    var expanded: Boolean
    val items: List<Any?>
}
