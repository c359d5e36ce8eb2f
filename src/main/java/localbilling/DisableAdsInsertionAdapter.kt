/*
 * A Room insertion adapter for the disable_ads table; Room compiles createQuery once and calls
 * bind for each entity.
 */
package localbilling

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** Writes the one entitlement row, replacing the stored one. */
class DisableAdsInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<DisableAdsEntity>(database) {

    /**
     * OR REPLACE makes a second insert with the same id overwrite the row instead of failing.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `disable_ads` (`isPremium`,`id`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: DisableAdsEntity) {
        // SQLite has no boolean type, so isPremium is stored as 1 or 0; the bind indexes follow
        // the column order in the query.
        statement.bindLong(1, if (entity.isPremium) 1L else 0L)
        statement.bindLong(2, entity.id.toLong())
    }
}
