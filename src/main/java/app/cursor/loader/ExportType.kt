/*
 * Each constant names the export file, the query that reads the list's ids, and the statement that
 * writes one id back through a ? parameter.
 */
package app.cursor.loader

/**
 * A user list that can be exported and imported: the ids it keeps, read and written with
 * parameters only.
 */
enum class ExportType(val fileName: String, val selectIds: String, val insertId: String) {
    FAVORITES("favorites.txt", "SELECT _id FROM dictionary WHERE is_favorites = 1", "UPDATE dictionary SET is_favorites = 1 WHERE _id = ?"),
    /**
     * OR IGNORE skips an id on import when the row would break a constraint on watchLater.
     */
    WATCH_LATER("watch_later.txt", "SELECT Id FROM watchLater", "INSERT OR IGNORE INTO watchLater(Id) VALUES (?)"),
    HISTORY("history.txt", "SELECT itemId FROM history ORDER BY _id", "INSERT INTO history(itemId) VALUES (?)")
}
