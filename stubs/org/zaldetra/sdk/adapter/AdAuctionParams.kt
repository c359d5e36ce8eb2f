// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.sdk.adapter

import org.zaldetra.sdk.auction.models.AdUnit

interface AdAuctionParams {
    val adUnit: AdUnit
    val price: Double
}
