// Stand-in for an SDK class R8 merged into the app (no served library): a serial-queue entry built from its source.
package app.holder

class TaskEntryImpl(@JvmField val source: Any?) : TaskEntry {
    @JvmField var holder: Any? = null
}
