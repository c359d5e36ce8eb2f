/*
 * Bundles the activity and ad unit for a Vungle auction. The price comes from the unit's floor,
 * and the payload and placement ID come from its extras, null when it has none.
 */
package org.zaldetra.vungle

import android.app.Activity
import org.zaldetra.sdk.adapter.AdAuctionParams
import org.zaldetra.sdk.auction.models.AdUnit

class VungleAuctionParams(
    val activity: Activity,
    override val adUnit: AdUnit
) : AdAuctionParams {

    override val price: Double = adUnit.pricefloor

    val payload: String? = adUnit.extra?.getString("payload")
    val placementId: String? = adUnit.extra?.getString("placement_id")
}
