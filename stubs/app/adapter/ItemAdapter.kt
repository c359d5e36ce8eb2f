// Stand-in for FastAdapter under a renamed package (not served): only the members this app's code calls, no logic.
package app.adapter

import app.adapter.items.AdapterItem

open class ItemAdapter<Item : AdapterItem>
