// Stand-in for an SDK class R8 merged into the app (no served library): a debug-meta task entry.
package app.metatask

interface DebugMetaTask
