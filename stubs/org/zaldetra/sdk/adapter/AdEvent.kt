// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.sdk.adapter

import org.zaldetra.sdk.ads.Ad
import org.zaldetra.sdk.logs.analytic.AdValue

open class AdEvent {
    class PaidRevenue(val ad: Ad, val adValue: AdValue) : AdEvent()
}
