// Stand-in for Play Billing internals under the package R8 gave them (Play Billing is not served): only the members this app's code calls, no logic.
package billing.model

import com.android.billingclient.api.SkuDetails
import shared.UpdateParams

/** Play Billing's BillingFlowParams. */
open class BillingParams {
    @JvmField var hasPackageName: Boolean = false
    @JvmField var accountId: String? = null
    @JvmField var profileId: String? = null
    @JvmField var updateParams: UpdateParams? = null
    @JvmField var skuDetails: ArrayList<SkuDetails?>? = null
    @JvmField var specialFlow: Boolean = false
    @JvmField var productList: Any? = null
}
