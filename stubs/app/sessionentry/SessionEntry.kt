// Stand-in for an SDK class R8 merged into the app (no served library): a session queue entry.
package app.sessionentry

interface SessionEntry
