/*
 * Maps a fixed integer id to a log text for the database open, full-text search, upgrade and
 * version-check steps. The companion keeps one shared instance per id, so callers can hand the
 * logger a ready lambda, and the string is only chosen when invoke runs.
 */
package app.cursor.loader

internal class DbLogMessage(private val messageId: Int) : () -> String {
    override fun invoke(): String {
        // Ids 0 through 11 each get their own text. Every other id falls to the else branch,
        // including 12, which endVersionCheck uses.
        return when (messageId) {
            0 -> "openDataBase with withExtension failed"
            1 -> "openFTS()"
            2 -> "end openFTS"
            3 -> "searchByName"
            4 -> "start upgradeFromPrev"
            5 -> "Can't get favorites from prev db"
            6 -> "addFavorite exception"
            7 -> "addWatchLaterByUrl exception"
            8 -> "addHistoryByUrl exception"
            9 -> "end upgradeFromPrev  m_database.close()"
            10 -> "end upgradeFromPrev"
            11 -> "start getVersionFTS"
            else -> "end getVersionFTS"
        }
    }

    companion object {
        val openWithExtensionFailed = DbLogMessage(0)
        val openFts = DbLogMessage(1)
        val endOpenFts = DbLogMessage(2)
        val searchByName = DbLogMessage(3)
        val startUpgradeFromPrev = DbLogMessage(4)
        val favoritesFetchFailed = DbLogMessage(5)
        val addFavoriteFailed = DbLogMessage(6)
        val addWatchLaterFailed = DbLogMessage(7)
        val addHistoryFailed = DbLogMessage(8)
        val endUpgradeCloseDb = DbLogMessage(9)
        val endUpgradeFromPrev = DbLogMessage(10)
        val startVersionCheck = DbLogMessage(11)
        val endVersionCheck = DbLogMessage(12)
    }
}
