/*
 * Room access to stored purchases: a replacing insert, a LiveData view of every row, and a shared
 * statement that empties the table. The delete is a SharedSQLiteStatement, so Room compiles it
 * once and reuses it through acquire and release.
 */
package billing

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Dao
abstract class PurchaseDao(@JvmField val database: RoomDatabase) {

    @JvmField
    val deleteAllStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM purchase_table"
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(purchase: PurchaseEntity)

    @Query("SELECT * FROM purchase_table")
    abstract fun getPurchases(): LiveData<List<PurchaseEntity>>
}
