// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.modules.common.internal.adunit

open class ImpressionLevelData(
    val adUnitId: String? = null,
    val revenue: Double? = null,
    val currency: Any? = null,
    val revenuePrecision: Any? = null,
    val demandSource: String? = null,
    val pricingAdRevenue: Double? = null,
    val networkName: String? = null,
)
