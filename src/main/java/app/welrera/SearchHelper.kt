package app.welrera

/** State of the current search session. */
object SearchHelper {
    /** Set when the session is to stop; a new search clears it. */
    @Volatile
    var isStopSession = false
}
