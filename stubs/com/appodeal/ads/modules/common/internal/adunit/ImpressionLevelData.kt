// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.modules.common.internal.adunit

open class ImpressionLevelData(vararg args: Any?) {
    constructor(pricingAdRevenue: Double?, networkName: String?) : this()
}
