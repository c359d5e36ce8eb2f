/*
 * The stored ad entitlement: a disable_ads row whose isPremium flag also turns ads off.
 */
package billing

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The entitlement: true once a known in-app product is bought and acknowledged. */
@Entity(tableName = "disable_ads")
data class AdsSettings(val isPremium: Boolean) {
    /** Ads are off once the entitlement is bought. */
    val adsDisabled: Boolean get() = isPremium

    /**
     * Every row gets key 1, so the table never holds two rows.
     */
    @PrimaryKey
    var id: Int = 1
}
