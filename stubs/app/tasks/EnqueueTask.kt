// Stand-in for an SDK class R8 merged into the app (no served library): the serial-queue enqueue task TaskRunnable kind 0 reads.
package app.tasks

class EnqueueTask(@JvmField val source: Source) {
    class Source {
        @JvmField var d: Any? = null
    }
}
