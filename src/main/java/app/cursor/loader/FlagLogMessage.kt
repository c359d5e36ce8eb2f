/*
 * The text is built when invoke is called, not when the object is created, and it always includes
 * the flag.
 */
package app.cursor.loader

/**
 * Log message carrying [flag], selected by [caseId].
 */
class FlagLogMessage(
    val flag: Boolean,
    val caseId: Int,
) : Function0<String> {
    /**
     * Cases 0 and 1 have fixed texts; any other caseId gives the download message.
     */
    override fun invoke(): String = when (caseId) {
        // RefContentDbHelper uses this case when deleting the old database returns false, so the
        // flag logged is false.
        0 -> "deleteOldDatabase is not delete $flag"
        1 -> "setListShown m_shownScrollContainer=$flag"
        else -> "downloadAndExtractZipImpl success: $flag"
    }
}
