// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads

/** Native ad click listener. */
open class l_2(ad: x3_2, kind: Int)
