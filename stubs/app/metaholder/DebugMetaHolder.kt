// Stand-in for an SDK class R8 merged into the app (no served library): the debug-meta queue source TaskRunnable kind 9 reads.
package app.metaholder

class DebugMetaHolder(@JvmField val source: Source) {
    class Source {
        @JvmField var d: Any? = null
    }
}
