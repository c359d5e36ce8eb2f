/*
 * Stateless facade over the reference-content database that screens use for favorites, history,
 * watch-later, links, videos and the full-text-search setup. Each call fetches the current
 * RefContentDbHelper from the application's componentHolder. It then delegates to the helper or to
 * a top-level action function, or it runs raw SQL on baseDatabase. Cursor rows are mapped into
 * LinkInfo, CategoryInfo, Title and VideoInfo by fixed column positions, so queries must keep
 * their column order. Where failures are caught, they are reported through logThrowable and turned
 * into null, a default value or an onError call rather than rethrown.
 */
package com.sylerel.medical.app.data.databases

import android.database.Cursor
import android.text.TextUtils
import app.cursor.loader.FavoriteItem
import app.cursor.loader.FtsDownloadNeeded
import app.cursor.loader.FtsUnzipCollector
import app.cursor.loader.FtsUpgradeNeeded
import app.cursor.loader.InMemoryCursor
import app.cursor.loader.insertWatchLaterAction
import app.cursor.loader.needInstallOrUpgradeFtsAction
import app.cursor.loader.Progress
import app.cursor.loader.RefContentDbHelper
import app.cursor.loader.addWatchLaterByUrlAction
import app.config.SearchUtils
import app.detail.LinkInfo
import detail.LinkTypes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.data.models.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableList
import app.log.Logger2

object RepoItems {
    /**
     * Resolved on each call rather than kept in a field, so callers reach whatever helper the
     * holder returns at that moment.
     */
    fun getDb() = SearchUtils.getAppInstance().componentHolder.lazyValue() as RefContentDbHelper

    private fun getValidMainImage(imSource: String): String {
        // Any http or https URL is returned unchanged. Other values are relative paths joined to
        // the asset or remote image base.
        if (imSource.startsWith("http"))
            return imSource
        val imageBase =
            if (StaticData.module_assets)
                "file:///android_asset/m"
            else
                Detail.imageBase("https://images.example/buckets236")
        val slash = if (imSource.startsWith("/")) "" else "/"
        return imageBase + slash + imSource
    }

    fun addFavorite(urlItem: String) {
        val db = getDb()
        // Favorites are stored per language, keyed by the id of the current StaticData.lang.
        val langId = SearchUtils.getLanguageId(StaticData.lang)
        val favoriteItem = FavoriteItem(langId, urlItem)
        db.markFavorite(favoriteItem)
    }

    fun addHistoryByUrl(linkUrl: String) {
        val db = getDb()
        db.addToHistory(linkUrl)
    }

    fun addWatchLaterByLink(url: String) {
        val db = getDb()
        db.addToWatchLater(url)
    }

    fun favoritesUrls(): Cursor? {
        val db = getDb()
        return db.getFavorites()
    }

    fun getCategoryInfo(cursor: InMemoryCursor): CategoryInfo {
        return CategoryInfo(
            id = InMemoryCursor.getInt(cursor.getCurrentRow(), 0),
            name = InMemoryCursor.getString(cursor.getCurrentRow(), 1)
        )
    }

    fun getLinkInfo(cursor: Cursor): LinkInfo {
        return LinkInfo(
            id = cursor.getInt(0),
            linkUrl = cursor.getString(1),
            type = LinkTypes.fromId(cursor.getInt(2)),
            abstract = cursor.getString(3),
            mainImage = getValidMainImage(imSource = cursor.getString(4)),
            externalUrl = cursor.getString(5).replace("x-data://", ""),
        )
    }

    fun getListVideoLinks(id: Int): List<VideoInfo> {
        val helper = getDb()
        val list = ArrayList<VideoInfo>()
        // rowids are offset by URL_IAMGE_DELTA
        val query = "select LinkUrl, Abstract, MainImage,   ExternalUrl\n" +
                "from videoToLink v\n" +
                "inner join linksInfo l on l._id=v.linkId\n" +
                "where rowid=" + (99918458 + id)
        // A query failure and a null baseDatabase both end in an empty list rather than an error.
        // For example, id 5 looks up rowid 99918463.
        val cursor = try {
            helper.baseDatabase?.query(query)
        } catch (e: Exception) {
            null
        }
        cursor?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Rows that VideoInfo.fromCursor cannot map come back null and are skipped.
                    VideoInfo.fromCursor(cursor)?.let {
                        list.add(
                            it
                        )
                    }
                } while (cursor.moveToNext())
            }
        }
        // Returned as a read-only copy, so callers cannot add to it.
        return list.toImmutableList()
    }

    fun getTitleByEntityId(entityId: Int): Title {
        // Fallback returned when no row matches or anything throws; its id of -1 marks a missing
        // title.
        var title = Title(-1, "not find item by me: $entityId", "", 0, null, 0)
        try {
            val db = getDb()

            db.getEntryByEntityId(entityId).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Columns map by position as 0, 1, then null, then 4, 2 and 3, so column 4
                    // fills the fourth argument and column 2 the fifth.
                    title = Title(
                        cursor.getInt(0),
                        cursor.getString(1),
                        null,
                        cursor.getInt(4),
                        cursor.getString(2),
                        cursor.getInt(3)
                    )
                }
            }
        } catch (th: Throwable) {
            logThrowable("RepoItems.getTitleByEntityId is error", th)
        }
        return title
    }

    fun historyUrls(): Cursor? {
        val helper = getDb()
        return helper.getHistoryUrls()
    }

    fun installOrUpgradeFts(): Flow<Progress> {
        // Cold flow: each collection starts a new FtsUnzipCollector, and flowOn moves that work
        // and its emissions onto the IO pool.
        return flow { FtsUnzipCollector(getDb()).collect(this) }.flowOn(Dispatchers.IO)
    }

    suspend fun needInstallFts(): Boolean {
        // Uses the helper from RefContentDbHelper.getCache rather than getDb, and invokes the
        // FtsUpgradeNeeded check on the IO pool.
        val instance =
            RefContentDbHelper.getCache(SearchUtils.getAppInstance())
        return withContext(Dispatchers.IO) { FtsUpgradeNeeded(instance)() }
    }

    suspend fun needInstallOrUpgradeBase(): Boolean {
        // Same pattern as needInstallFts, but with the FtsDownloadNeeded check.
        val instance =
            RefContentDbHelper.getCache(SearchUtils.getAppInstance())
        return withContext(Dispatchers.IO) { FtsDownloadNeeded(instance)() }
    }

    suspend fun needInstallOrUpgradeFts(): Boolean =
        needInstallOrUpgradeFtsAction()

    fun removeWatchLater(id: Int, onRemove: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            val helper = getDb()
            // id is an Int, so only digits are formatted into the statement. The delete runs on
            // the caller's thread, and a null baseDatabase throws, which is reported and passed to
            // onError.
            val where = String.format("delete from  %s where Id=%s", "watchLater", id)
            helper.baseDatabase!!.execSQL(where)
            // An exception thrown by onRemove itself is also caught and routed to onError.
            onRemove()
        } catch (ex: Throwable) {
            logThrowable("RepoItems.removeWatchLater id:$id", ex)
            onError(ex)
        }
    }

    suspend fun toggleWatchLater(id: Int, onToggle: () -> Unit, onError: (Throwable) -> Unit) {
        val message = "RepoItems.addWatchLater id:$id"
        try {
            // The insert runs on the IO pool, and onToggle or onError then runs back in the
            // caller's context. A throwing onToggle also ends in onError.
            withContext(Dispatchers.IO) { insertWatchLaterAction(id) }
            onToggle()
        } catch (ex: Throwable) {
            logThrowable(message, ex)
            onError(ex)
        }
    }

    fun watchLaterList(): Cursor? {
        // Selects the six columns getLinkInfo reads, plus l._id at position 6, sorted by url.
        // Returns null when there is no database, and the caller must close the cursor.
        return RepoItems.getDb().baseDatabase?.query("select w.Id, LinkUrl, Type, Abstract, MainImage, ExternalUrl, l._id from watchLater w inner join linksInfo l on l._id=w.id  order by LinkUrl")
    }

    fun getLinkInfo(url: String): LinkInfo? {
        try {
            // Only the first matching row is mapped. No row, or any reported failure, gives null.
            getDb().getLinkInfoByUrl(url).use { cursor ->
                if (cursor.moveToFirst())
                    return RepoItems.getLinkInfo(cursor)
            }
        } catch (th: Throwable) {
            logThrowable("RepoItems.getLinkInfo url:$url", th)
        }
        return null
    }

    suspend fun toggleWatchLater(url: String, onToggle: () -> Unit, onError: (Throwable) -> Unit) {
        val message = "RepoItems.addWatchLaterByUrl url:$url"
        try {
            // Same flow as the id overload, keyed by URL through addWatchLaterByUrlAction.
            withContext(Dispatchers.IO) { addWatchLaterByUrlAction(url) }
            onToggle()
        } catch (ex: Throwable) {
            logThrowable(message, ex)
            onError(ex)
        }
    }

    fun getLinkInfo(cursor: InMemoryCursor): LinkInfo {
        // Same column layout as the Cursor overload, read from the in-memory cursor's current row.
        return LinkInfo(
            id = InMemoryCursor.getInt(cursor.getCurrentRow(), 0),
            linkUrl = InMemoryCursor.getString(cursor.getCurrentRow(), 1),
            type = LinkTypes.fromId(InMemoryCursor.getInt(cursor.getCurrentRow(), 2)),
            abstract = InMemoryCursor.getString(cursor.getCurrentRow(), 3),
            externalUrl = InMemoryCursor.getString(cursor.getCurrentRow(), 5).replace("x-data://", ""),
            mainImage = getValidMainImage(imSource = InMemoryCursor.getString(cursor.getCurrentRow(), 4)),
        )
    }

    // reports to Crashlytics, falling back to the local logger if that fails
    private fun logThrowable(message: String?, e: Throwable) {
        try {
            // The breadcrumb message is sent only when non-empty, and the exception is recorded
            // either way.
            if (!TextUtils.isEmpty(message)) {
                FirebaseCrashlytics.getInstance().log(message!!)
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (ex: Throwable) {
            // Both the original error and the Crashlytics failure go to the local logger.
            Logger2.logError(e)
            Logger2.logError(ex)
        }
    }


}
