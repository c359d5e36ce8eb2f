// Stand-in for a renamed fastadapter AdapterPredicate (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.list.predicate

import app.list.adapter.ItemAdapter
import app.list.items.ExpandableItem

interface ItemPredicate {
    fun apply(lastParentAdapter: ItemAdapter, item: ExpandableItem, position: Int): Boolean
}
