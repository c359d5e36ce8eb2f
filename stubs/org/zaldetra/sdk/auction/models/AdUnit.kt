// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.sdk.auction.models

import org.json.JSONObject

open class AdUnit {
    var pricefloor: Double = 0.0
    var extra: JSONObject? = null
}
