// Stand-in for a renamed fastadapter selectable item (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.list.model

interface SelectableItem {
    val isSelected: Boolean
}
