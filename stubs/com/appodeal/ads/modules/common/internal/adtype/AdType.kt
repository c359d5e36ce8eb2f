// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.modules.common.internal.adtype

sealed class AdType {
    object Banner : AdType()
    object Interstitial : AdType()
    object Mrec : AdType()
    object Native : AdType()
    object Rewarded : AdType()
}
