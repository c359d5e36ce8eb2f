// Stand-in for an SDK class R8 merged into the app (no served library): the debug-meta task source TaskRunnable kind 26 reads.
package app.metawrapper

class DebugMetaHolderWrapper(@JvmField val source: Source) {
    class Source {
        @JvmField var d: Any? = null
    }
}
