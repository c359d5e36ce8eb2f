/*
 * Casts four untyped arguments to purchases, ads settings, an error string and product details,
 * and packs them into a Quadruple in that order.
 */
package selsalin

import app.settings.AdsSettings
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class QuadrupleFactory : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = Quadruple(
        p1 as List<Purchase?>?, p2 as AdsSettings?, p3 as String?, p4 as List<ProductDetails?>?
    )
}
