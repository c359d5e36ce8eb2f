// Stand-in for FastAdapter under a renamed package (not served): only the members this app's code calls, no logic.
package app.adapter.expandable

import app.adapter.items.AdapterItem

interface ExpandableItem : AdapterItem {
    val expanded: Boolean
    val subItems: List<*>
}
