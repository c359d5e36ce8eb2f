// Stand-in for an SDK class R8 merged into the app (no served library): a debug-meta queue entry.
package app.metaentry

interface DebugMetaEntry
