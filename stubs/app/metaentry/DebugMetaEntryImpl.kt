// Stand-in for an SDK class R8 merged into the app (no served library): a debug-meta queue entry built from its source.
package app.metaentry

class DebugMetaEntryImpl(@JvmField val source: Any?) : DebugMetaEntry {
    @JvmField var holder: Any? = null
}
