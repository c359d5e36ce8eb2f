// Stand-in for an SDK class R8 merged into the app (no served library): a debug-meta task entry built from its source.
package app.metatask

class DebugMetaTaskImpl(@JvmField val source: Any?) : DebugMetaTask {
    @JvmField var holder: Any? = null
}
