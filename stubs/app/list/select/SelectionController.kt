// Stand-in for a renamed fastadapter select extension (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.list.select

import app.list.items.ExpandableItem

open class SelectionController {
    fun deselect(item: ExpandableItem, position: Int, entries: MutableIterator<Int>?) {}
}
