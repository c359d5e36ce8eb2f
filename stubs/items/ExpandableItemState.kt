// Stand-in for the list library's R8-renamed expandable item (not served under this name): only the members this app's code calls, no logic.
package items

interface ExpandableItemState {
    val expanded: Boolean
}
