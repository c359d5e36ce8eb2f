// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.modules.common.internal.domain

open class ParsePriceUseCase {
    open operator fun invoke(price: String?, currency: String?): Double? = null
}
