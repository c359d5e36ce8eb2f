package app.welrera

/** Search sessions: nothing is kept per session, so a restart has nothing to reset. */
object SearchHandler {
    fun restartSession() {}
}
