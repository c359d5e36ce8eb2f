/*
 * Owns the app's two SQLite handles. The base database base.db is opened read-write with the SQL
 * functions lowerStr and soundex_2. The optional full-text database fts.db attaches base.db as
 * dict. Query methods open the base handle lazily through openBaseDatabase, and the open and close
 * steps are synchronized on the helper. Replacing the data needs a set order. keepPrevDatabase
 * must run before copyFromZipFile, which deletes base.db. testDatabase checks the new file.
 * upgradeFromPrev then carries favourites, watch later and history across by URL.
 */
package app.cursor.loader

import android.content.ContentValues
import android.database.Cursor
import app.config.SearchUtils
import app.imagesearch.AuthKeyFunction
import app.log.Logger2
import app.messages.DatabaseMessage
import app.startup.DeferredInit
import app.support.MultiRoleHelper
import com.sylerel.medical.app.application.MyApplication
import io.requery.android.database.sqlite.SQLiteDatabase
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * The app's databases: the base database (entries, article blocks, categories, the user's lists)
 * and, once installed, the full-text database, which sees the base one attached as `dict`.
 * Both are opened on first use and kept open until [closeDatabases].
 */
class RefContentDbHelper(private val app: MyApplication) {
    /** The app's database folder, where the base and full-text databases live. */
    val DB_PATH: File = app.getDatabasePath(getBaseDbName()).parentFile!!

    /**
     * Null until the first open and again after closeDatabases; only this class assigns it.
     */
    var baseDatabase: SQLiteDatabase? = null
        private set
    /**
     * Stays null while fts.db is missing.
     */
    private var ftsDatabase: SQLiteDatabase? = null

    /** Opens the base database unless it is open already; registers lowerStr and soundex_2 on it. */
    @Synchronized
    fun openBaseDatabase(): SQLiteDatabase {
        // A handle closed elsewhere is not reused: the code falls through, closes it again and
        // opens a new one.
        baseDatabase?.let { if (it.isOpen) return it }
        val dbFile = File(DB_PATH, getBaseDbName())
        Logger2.debug(TAG, DeferredInit(dbFile, 1))
        try {
            // Closing a stale handle can throw. The failure is only logged, and a fresh handle is
            // opened anyway.
            baseDatabase?.close()
        } catch (e: Exception) {
            Logger2.error(TAG, e, LogMessages.OPEN_DB_CLOSE_FAILED)
        }
        // Read-write because the user's lists (favourites, history, watch later) are written into
        // this same file.
        val db = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READWRITE)
        // Functions belong to the connection, so they are registered again on every new handle.
        // SQL that calls lowerStr or soundex_2 fails on a connection that lacks them.
        db.addFunction("lowerStr", 1, FunctionAdapter(0))
        db.addFunction("soundex_2", 2, AuthKeyFunction())
        baseDatabase = db
        return db
    }

    /** Opens the full-text database with the base one attached as `dict`; null while not installed. */
    @Synchronized
    private fun openFts(): SQLiteDatabase? {
        ftsDatabase?.let { if (it.isOpen) return it }
        Logger2.debug(TAG, DbLogMessage.openFts)
        Logger2.debug(TAG, FtsLogMessage(this, 3))
        val ftsFile = File(DB_PATH, getFtsDbName())
        // No file means no handle. Callers treat null as not installed: search falls back to
        // names, and getDbVersion reports 0.
        if (!ftsFile.exists()) return null
        try {
            ftsDatabase?.close()
        } catch (e: Exception) {
            Logger2.error(TAG, e, FtsLogMessage(this, 4))
        }
        val db = SQLiteDatabase.openDatabase(ftsFile.path, null, SQLiteDatabase.OPEN_READWRITE)
        // ATTACH adds base.db to this connection under the schema name dict, so full-text SQL can
        // read base tables as dict.table. The path is bound as a parameter.
        db.execSQL("ATTACH DATABASE ? AS dict", arrayOf<Any>(File(DB_PATH, getBaseDbName()).path))
        // soundex_2 is not registered on this connection here.
        db.addFunction("lowerStr", 1, FunctionAdapter(0))
        ftsDatabase = db
        Logger2.debug(TAG, DbLogMessage.endOpenFts)
        return db
    }

    fun close() = closeDatabases()

    @Synchronized
    fun closeDatabases() {
        // Each handle is closed in its own try, so a failure on the base handle still lets the
        // full-text one close, and both fields end up null.
        try {
            baseDatabase?.close()
        } catch (e: Exception) {
            Logger2.error(TAG, e, LogMessages.CLOSE_DB_FAILED)
        }
        baseDatabase = null
        try {
            ftsDatabase?.close()
        } catch (e: Exception) {
            Logger2.error(TAG, e, LogMessages.CLOSE_FTS_FAILED)
        }
        ftsDatabase = null
    }

    /**
     * Joins the names with a comma and a space, or gives an empty string when the folder cannot be
     * listed. For example, a folder holding base.db and fts.db gives "base.db, fts.db".
     */
    fun listFileNames(dir: File): String = dir.list()?.joinToString(", ") ?: ""

    /** user_version of the base database; 0 when it cannot be read. */
    fun readDbVersion(): Int {
        val version = try {
            // Opens the base handle if needed, and it stays open after this call.
            openBaseDatabase().getVersion()
        } catch (e: Exception) {
            Logger2.error(TAG, e, DatabaseMessage.catchErrorMessage)
            0
        }
        Logger2.debug(TAG, StartupLogMessage(version, 0))
        return version
    }

    /** user_version of the full-text database; 0 when it is missing or cannot be read. */
    fun getDbVersion(): Int {
        Logger2.debug(TAG, DbLogMessage.startVersionCheck)
        val version = try {
            // A missing fts.db gives 0 through the elvis operator, without an exception.
            openFts()?.getVersion() ?: 0
        } catch (e: Exception) {
            Logger2.error(TAG, e, DatabaseMessage.catchErrorMessage)
            0
        }
        Logger2.debug(TAG, DbLogMessage.endVersionCheck)
        return version
    }

    fun markFavorite(item: FavoriteItem) {
        // Matches by Url, which is why upgradeFromPrev can carry favourites across by URL alone
        // and pass 0 as FavoriteItem's first argument.
        openBaseDatabase().execSQL("UPDATE dictionary SET is_favorites = 1 WHERE Url = ?", arrayOf<Any?>(item.url))
    }

    fun addToHistory(url: String) {
        // An unknown URL inserts nothing. Each call appends a row, so repeated visits are all
        // kept.
        openBaseDatabase().execSQL("INSERT INTO history(itemId) SELECT _id FROM dictionary WHERE Url = ?", arrayOf<Any>(url))
    }

    fun addToWatchLater(url: String) {
        // An unknown URL inserts nothing, and OR IGNORE skips a row that would break a constraint
        // on watchLater.
        openBaseDatabase().execSQL("INSERT OR IGNORE INTO watchLater(Id) SELECT _id FROM linksInfo WHERE LinkUrl = ?", arrayOf<Any>(url))
    }

    fun getFavorites(): Cursor = openBaseDatabase().query("SELECT Url FROM dictionary WHERE is_favorites = 1")

    fun getHistoryUrls(): Cursor =
        openBaseDatabase().query("SELECT d.Url FROM history h JOIN dictionary d ON d._id = h.itemId ORDER BY h._id")

    fun getEntryByEntityId(entityId: Int): Cursor =
        openBaseDatabase().query("SELECT _id, Name, Ext, SmallId, is_favorites FROM dictionary WHERE EntityId = ?", entityId)

    fun getLinkInfoByUrl(url: String): Cursor =
        openBaseDatabase().query("SELECT _id, LinkUrl, Type, Abstract, MainImage, ExternalUrl FROM linksInfo WHERE LinkUrl = ?", url)

    /**
     * favoritesOnly only adds the filter. For example, true gives "... FROM dictionary WHERE
     * is_favorites = 1 ORDER BY Name COLLATE NOCASE".
     */
    fun getAllEntries(favoritesOnly: Boolean): Cursor =
        openBaseDatabase().query(
            "SELECT _id, Name, is_favorites, Ext, SmallId FROM dictionary" +
                (if (favoritesOnly) " WHERE is_favorites = 1" else "") + " ORDER BY Name COLLATE NOCASE"
        )

    fun getEntryById(id: Int): Cursor =
        openBaseDatabase().query("SELECT _id, Name, Ext, SmallId, Ref, KwRef, is_favorites FROM dictionary WHERE _id = ?", id)

    /**
     * A null url binds SQL NULL, and Url = NULL matches no row, so the cursor is empty.
     */
    fun getEntryByUrl(url: String?): Cursor =
        openBaseDatabase().query("SELECT _id, Name, Ext, SmallId, Ref, KwRef, is_favorites FROM dictionary WHERE Url = ?", url)

    /** The entry's is_favorites flag first, as Favorite.toggleFavorite reads it. */
    fun getEntryFields(id: Int, projection: Array<String>?): Cursor =
        openBaseDatabase().query("SELECT is_favorites FROM dictionary WHERE _id = ?", id)

    /**
     * Groups repeated visits into one row per entry and orders by each entry's latest history row,
     * newest first. For example, visits A, B, A list A, then B.
     */
    fun getRecentHistory(): Cursor =
        openBaseDatabase().query(
            "SELECT d._id, d.Name, d.is_favorites, d.Ext, d.SmallId FROM history h JOIN dictionary d ON d._id = h.itemId " +
                "GROUP BY d._id ORDER BY MAX(h._id) DESC"
        )

    /** Category 0 lists the top-level categories; any other id the entries of that category. */
    fun getCategoryEntries(categoryId: Int): Cursor =
        if (categoryId == 0) {
            // categoryId is 0 in this branch, so this lists the categories whose ParentId is 0.
            openBaseDatabase().query("SELECT _id, Name FROM categories WHERE ParentId = ? ORDER BY Name", categoryId)
        } else {
            openBaseDatabase().query(
                "SELECT d._id, d.Name, d.is_favorites, d.Ext, d.SmallId FROM categoryToItem c " +
                    "JOIN dictionary d ON d._id = c.ItemId WHERE c.CategoryId = ? ORDER BY d.Name", categoryId
            )
        }

    fun getImageUrls(itemKey: Int): Cursor =
        openBaseDatabase().query("SELECT urlSmall, urlFull, urlDescription FROM images WHERE itemKey = ? ORDER BY _id", itemKey)

    /**
     * Full-text search when asked for and installed (by name and text together when both are
     * asked for, else in the text only); otherwise a search in the names.
     */
    fun search(filter: String?, byName: Boolean, byFulltext: Boolean): Cursor {
        // A null filter searches for the empty string.
        val text = filter ?: ""
        if (byFulltext) {
            val fts = openFts()
            if (fts != null) {
                // The spellcheck settings for the current language set the query's maximum score
                // and whether correction is on.
                val config = SearchUtils.getAppInstance().component.getSpellcheckForLang()
                val query = SearchUtils.buildSearchQuery(text, SpellcheckWordQuery(fts, config), config.maxScore, config.enabled, byName)
                // An empty query from buildSearchQuery falls through to the name search below, as
                // does a missing full-text database.
                if (query.isNotEmpty()) return fts.query(query)
            }
        }
        Logger2.debug(TAG, DbLogMessage.searchByName)
        // Reached whenever full-text search was not asked for, is not installed, or built no
        // query.
        return openBaseDatabase().query(
            "SELECT _id, Name, is_favorites, Ext, SmallId FROM dictionary WHERE " +
                NameFilterClause.lowerCaseNameClause(text) + " ORDER BY Name COLLATE NOCASE"
        )
    }

    /**
     * Empties the database folder and writes the zip's base database entry into it; [notify]
     * gets the percentage written. A zip without that entry, or a damaged one, throws.
     */
    fun copyFromZipFile(zip: InputStream, notify: (Int) -> Unit) {
        // The handles are closed before their files are deleted below.
        closeDatabases()
        Logger2.debug(TAG, DatabaseMessageSupplier(this, 1))
        DB_PATH.mkdirs()
        // The billing database (purchase_db, open since the start) shares the folder and stays.
        DB_PATH.listFiles { f -> !f.name.startsWith("purchase_db") }?.forEach { it.deleteRecursively() }
        val dbFile = File(DB_PATH, getBaseDbName())
        try {
            ZipInputStream(zip).use { input ->
                while (true) {
                    // Entries are read in order. Reaching the end without base.db throws, and the
                    // catch below then removes any partial file and rethrows.
                    val entry = input.nextEntry ?: throw IllegalStateException("no ${getBaseDbName()} in the zip")
                    // Every other entry is skipped, so only base.db is written.
                    if (entry.name != getBaseDbName()) continue
                    FileOutputStream(dbFile).use { out ->
                        val buffer = ByteArray(64 * 1024)
                        var written = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            written += n
                            // entry.size is -1 when the zip does not record it, and then no
                            // progress is sent. Multiplying the Long before dividing avoids
                            // overflow. For example, 32768 of 131072 bytes gives 25.
                            if (entry.size > 0) notify((written * 100 / entry.size).toInt())
                        }
                    }
                    // Stops after the first base.db entry, so later entries are not read.
                    break
                }
            }
        } catch (e: Exception) {
            Logger2.error(TAG, e, LogMessages.COPY_ZIP_FAILED)
            // A half-written file is removed so that a later open does not find a truncated
            // database. The original exception is still rethrown.
            try {
                dbFile.delete()
            } catch (ex: Exception) {
                Logger2.error(TAG, ex, LogMessages.COPY_ZIP_DELETE_FAILED)
            }
            throw e
        }
    }

    /** Opens the base database and reads its tables; throws when it is damaged or too old. */
    fun testDatabase() {
        try {
            val db = openBaseDatabase()
            val version = db.getVersion()
            Logger2.debug(TAG, StartupLogMessage(version, 0))
            // A user_version below DATABASE_VERSION is rejected. For example, version 17 throws
            // "dbVersion = 17".
            check(version >= DATABASE_VERSION) { "dbVersion = $version" }
            // An empty dictionary table also counts as damaged.
            db.query("SELECT count(*) FROM dictionary").use { check(it.moveToFirst() && it.getInt(0) > 0) { "no entries" } }
        } catch (e: Exception) {
            Logger2.error(TAG, e, DatabaseMessage.corruptionMessage)
            throw e
        }
    }

    /** Keeps the installed base database aside, so [upgradeFromPrev] can take the user's lists from it. */
    fun keepPrevDatabase() {
        // Closes the handles first, so the file is copied while no handle is writing to it.
        closeDatabases()
        val dbFile = File(DB_PATH, getBaseDbName())
        Logger2.debug(TAG, LogMessages.DATABASE_EXISTS)
        if (dbFile.exists()) {
            // The copy goes to the files folder, outside DB_PATH, so copyFromZipFile's clearing
            // leaves it alone. With no base.db, nothing is kept, and upgradeFromPrev later returns
            // at once.
            dbFile.copyTo(prevDbFile(), overwrite = true)
        }
    }

    /** Moves favourites, watch later and history over from the kept older database, then deletes it. */
    fun upgradeFromPrev() {
        val prevFile = prevDbFile()
        Logger2.debug(TAG, LogMessages.VERS_PREV1_EXISTS)
        if (!prevFile.exists()) return
        Logger2.debug(TAG, DbLogMessage.startUpgradeFromPrev)
        var prev: SQLiteDatabase? = null
        try {
            // Opened read-only, because the old file is only read from.
            prev = SQLiteDatabase.openDatabase(prevFile.path, null, SQLiteDatabase.OPEN_READONLY)
            // All three lists are read in full before any write, as URLs, because the new database
            // is matched by URL.
            val favorites = readStrings(prev, "SELECT Url FROM dictionary WHERE is_favorites = 1")
            val watchLater = readStrings(prev, "SELECT l.LinkUrl FROM watchLater w JOIN linksInfo l ON l._id = w.Id")
            val history = readStrings(prev, "SELECT d.Url FROM history h JOIN dictionary d ON d._id = h.itemId ORDER BY h._id")
            for (url in favorites) {
                // Each item is written in its own try, so one failing row does not stop the rest.
                try {
                    markFavorite(FavoriteItem(0, url))
                } catch (e: Exception) {
                    Logger2.error(TAG, e, DbLogMessage.addFavoriteFailed)
                }
            }
            for (url in watchLater) {
                try {
                    addToWatchLater(url)
                } catch (e: Exception) {
                    Logger2.error(TAG, e, DbLogMessage.addWatchLaterFailed)
                }
            }
            for (url in history) {
                try {
                    addToHistory(url)
                } catch (e: Exception) {
                    Logger2.error(TAG, e, DbLogMessage.addHistoryFailed)
                }
            }
        } catch (e: Exception) {
            // A failure opening or reading the old file skips the whole transfer, but the file is
            // still closed in finally.
            Logger2.error(TAG, e, DbLogMessage.favoritesFetchFailed)
        } finally {
            prev?.close()
            Logger2.debug(TAG, DbLogMessage.endUpgradeCloseDb)
        }
        // Runs even when the transfer failed, so an unreadable old file is not tried again on a
        // later call.
        deleteOldDatabase(prevFile)
        Logger2.debug(TAG, DbLogMessage.endUpgradeFromPrev)
    }

    private fun deleteOldDatabase(file: File) {
        try {
            val deleted = file.delete()
            // Logs only when delete returns false, and passes that false flag.
            if (!deleted) Logger2.debug(TAG, FlagLogMessage(deleted, 0))
        } catch (e: Exception) {
            Logger2.error(TAG, e, LogMessages.DELETE_OLD_DB_ERROR)
        }
    }

    private fun prevDbFile() = File(app.filesDir, "prev_" + getBaseDbName())

    private fun readStrings(db: SQLiteDatabase, sql: String): List<String> =
        db.query(sql).use { cursor ->
            val list = ArrayList<String>()
            // NULL values are skipped, so the lists hold only non-null strings.
            while (cursor.moveToNext()) cursor.getString(0)?.let { list.add(it) }
            list
        }

    companion object {
        private const val TAG = "RefContentDBHelper"
        /**
         * The lowest user_version that testDatabase accepts for the base database.
         */
        const val DATABASE_VERSION = 18

        /** The helper in use; set and cleared under [LOCK]. */
        @Volatile
        @JvmStatic
        var instance: RefContentDbHelper? = null

        @JvmField
        val LOCK = Any()

        private val cache = MultiRoleHelper()

        @JvmStatic
        fun getCache(app: MyApplication): RefContentDbHelper = cache.getInstance(app)

        @JvmStatic
        fun getBaseDbName(): String = "base.db"

        @JvmStatic
        fun getFtsDbName(): String = "fts.db"

        @JvmStatic
        fun listFileNames(helper: RefContentDbHelper, dir: File): String = helper.listFileNames(dir)
    }
}
