package billing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored in-app product: whether it can still be bought, its id, type, price, texts and the
 * details JSON it was read from.
 */
@Entity(tableName = "sku_details")
data class SkuDetailsInfo(
    @ColumnInfo(name = "canPurchase") val isPurchased: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
