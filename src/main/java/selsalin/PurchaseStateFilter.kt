/*
 * Returns true when the given purchase state is PURCHASED or PENDING.
 */
package selsalin

import com.android.billingclient.api.Purchase

class PurchaseStateFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?) =
        (p1 as Int == Purchase.PurchaseState.PURCHASED || p1 == Purchase.PurchaseState.PENDING)
}
