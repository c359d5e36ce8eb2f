// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads

import com.appodeal.ads.modules.common.internal.adtype.AdType

/** Debug network load block. */
open class g1_2(debugNetwork: t_2, adType: AdType, continuation: Any?)
