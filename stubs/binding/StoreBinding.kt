// Stand-in for Appodeal SDK internals under the package R8 gave them (not served): only the members this app's code calls, no logic.
package binding

import store.StateStore

open class StoreBinding(@JvmField val store: StateStore, @JvmField val mode: Int)
