// Stand-in for an SDK class R8 merged into the app (no served library): a serial-queue entry.
package app.holder

interface TaskEntry
