// Stand-in for an SDK class R8 merged into the app (no served library): the pending-views counter with its completion callback.
package app.views

class ViewGroupCounter {
    @JvmField var views: Any? = null
    @JvmField var remaining: Int = 0
    @JvmField var callback: Any? = null
}
