/*
 * Room access to stored product details. It keeps one row per product id, with a replacing insert
 * and a lookup by id, a LiveData view of the whole table, and a shared statement that sets the
 * purchasable flag. getSkuDetails turns a stored row back into the billing client's SkuDetails.
 */
package billing

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import com.android.billingclient.api.SkuDetails

@Dao
abstract class SkuDao(@JvmField val database: RoomDatabase) {

    /** Sets the purchasable flag (1 or 0) of the product bound second. */
    @JvmField
    val updateStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE sku_details SET canPurchase = ? WHERE sku = ?"
    }

    /**
     * Null when no row has this product id.
     */
    @Query("SELECT * FROM sku_details WHERE sku = :sku")
    abstract fun findSku(sku: String): SkuDetailsInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSku(info: SkuDetailsInfo)

    /**
     * Emits the whole table again whenever sku_details changes.
     */
    @Query("SELECT * FROM sku_details")
    abstract fun getSkuDetailsLiveData(): LiveData<List<SkuDetailsInfo>>

    /** The billing client's details of [sku], rebuilt from the stored JSON; null if none is stored. */
    fun getSkuDetails(sku: String): SkuDetails? =
        findSku(sku)?.originalJson?.let { SkuDetails(it) }
}
