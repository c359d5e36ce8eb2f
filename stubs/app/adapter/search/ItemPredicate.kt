// Stand-in for FastAdapter under a renamed package (not served): only the members this app's code calls, no logic.
package app.adapter.search

import app.adapter.ItemAdapter
import app.adapter.items.AdapterItem

interface ItemPredicate<Item : AdapterItem> {
    fun matches(adapter: ItemAdapter<Item>, item: Item, position: Int): Boolean
}
