// Stand-in for an SDK class R8 merged into the app (no served library): a session queue entry built from its source.
package app.sessionentry

class SessionEntryImpl(@JvmField val source: Any?) : SessionEntry {
    @JvmField var holder: Any? = null
}
