/*
 * Wraps each billing Purchase in a PurchaseEntity and inserts them one at a time in list order; an
 * empty list inserts nothing.
 */
package purchasedao

import billing.PurchaseDao
import billing.PurchaseEntity
import com.android.billingclient.api.Purchase

object PurchaseDaoSupport {
    /** Stores each of [purchases]; the caller holds the transaction. */
    @JvmStatic
    fun insertAll(dao: PurchaseDao, purchases: List<Purchase>) {
        for (purchase in purchases) {
            dao.insert(PurchaseEntity(purchase))
        }
    }
}
