/*
 * Room access to the single disable_ads entitlement row: a shared statement that clears the table
 * and an adapter that inserts the row.
 */
package billing

import androidx.room.Dao
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import localbilling.DisableAdsInsertionAdapter

@Dao
abstract class PurchaseStateDao(@JvmField val database: RoomDatabase) {

    @JvmField
    val deleteAllStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM disable_ads"
    }

    @JvmField
    val insertAdapter = DisableAdsInsertionAdapter(database)
}
