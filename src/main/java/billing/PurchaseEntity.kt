package billing

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.billingclient.api.Purchase

/** A purchase kept from the last query, verified or pending. */
@Entity(tableName = "purchase_table")
data class PurchaseEntity(val data: Purchase) {
    /**
     * Left at 0, Room assigns a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
